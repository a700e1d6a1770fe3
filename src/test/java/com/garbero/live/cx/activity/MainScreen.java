package com.garbero.live.cx.activity;

import app.live.channel.MainPresenter;

import com.garbero.live.cx.base.BaseActivity;

import java.lang.reflect.Field;

/** For the tests that drive MainActivity: its presenter, which BaseActivity keeps protected. */
public class MainScreen {
    public static MainPresenter presenter(MainActivity activity) {
        try {
            Field field = BaseActivity.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (MainPresenter) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
