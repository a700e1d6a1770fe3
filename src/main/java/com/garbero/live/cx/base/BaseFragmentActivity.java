/*
 * Adds nothing to BaseActivity; subclasses get the same presenter and binding setup.
 */
package com.garbero.live.cx.base;

import androidx.databinding.ViewDataBinding;

import base.BasePresenter;

public abstract class BaseFragmentActivity<P extends BasePresenter, B extends ViewDataBinding> extends BaseActivity<P, B> {
}
