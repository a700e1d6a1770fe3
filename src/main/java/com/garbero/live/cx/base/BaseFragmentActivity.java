package com.garbero.live.cx.base;

import androidx.databinding.ViewDataBinding;

import mvp.BasePresenter2;

/**
 * Adds nothing to BaseActivity. initPresenter still reads the first type argument of this class.
 */
public abstract class BaseFragmentActivity<P extends BasePresenter2, B extends ViewDataBinding> extends BaseActivity<P, B> {
}
