/*
 * Base for activities that own a presenter and a data binding. onCreate registers with EventBus
 * when the class carries @BindPresenter, creates the presenter from the first generic type
 * argument, attaches the view, inflates the binding, hands the presenter to the layout and only
 * then calls initViews. onResume calls resumePlayback, and onDestroy releases the presenter and
 * unregisters. One lazily built loading dialog is shared: showLoadingDialog creates or reuses it,
 * cancelDialog dismisses and drops it, and dismissing it cancels the presenter's request.
 */
package com.garbero.live.cx.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbero.live.R;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xui.widget.progress.loading.LoadingCancelListener;

import event.BindPresenter;
import event.EventBus;
import base.BasePresenter;
import base.BaseView;
import screen.ScreenAdapter;
import util.AppContext;
import util.AppLog;
import util.LocaleHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<P extends BasePresenter, B extends ViewDataBinding> extends AppCompatActivity implements BaseView {
    public String className;
    public B binding;
    protected P presenter;
    protected Bundle savedState;
    private LoadingDialog loadingDialog;
    private volatile boolean isFinishingFlag = false;

    /**
     * Runs before onCreate, so LocaleHelper's change to the context is in place before any
     * resource lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        LocaleHelper.setLocale(newBase, "zh");
        super.attachBaseContext(newBase);
    }

    /**
     * Dropping the reference makes the next showLoadingDialog build a new dialog with fresh
     * listeners.
     */
    @Override
    public void cancelDialog() {
        AppLog.log(className + "cancelDialog");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenAdapter.adapt(this);
        super.onCreate(savedInstanceState);
        // onDestroy checks the same annotation, so registration and unregistration stay paired.
        if (getClass().isAnnotationPresent(BindPresenter.class)) {
            EventBus.register(this);
        }
        savedState = savedInstanceState;
        className = getClass().getName();

        AppLog.log(className + " onCreate");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        AppContext.getInstance().register(this);
        // Must come before setVariable and initViews, which both use the presenter.
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // A layout id of 0 leaves binding null, so such subclasses must not use binding.
        if (getLayoutId() != 0) {
            binding = DataBindingUtil.setContentView(this, getLayoutId());

        }
        // Gives the presenter to the layout as binding variable 26, so its observable properties
        // feed the layout's expressions.
        if(presenter != null && binding != null)
        binding.setVariable(26, presenter);

        initViews();

        StatusBarUtils.translucent(this, getColor(R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        // releasePresenter runs after super.onDestroy, when isDestroyed is true, so its guarded
        // release actually happens.
        super.onDestroy();
        releasePresenter();
        if (getClass().isAnnotationPresent(BindPresenter.class)) {
            EventBus.unregister(this);
        }
        AppContext.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases only if the activity is already destroyed; an ordinary pause keeps the
        // presenter.
        if (isDestroyed()) {
            releasePresenter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * While a view has focus, a touch hides the soft keyboard and returns that call's result
     * instead of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the direct generic superclass, so for MainActivity extends BaseActivity<MainPresenter,
     * ...> it builds a MainPresenter through its public no-arg constructor. A type argument that
     * is not a plain class fails the Class cast, and each reflective failure becomes a
     * RuntimeException that aborts onCreate.
     */
    public P initPresenter() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) (getClass().getGenericSuperclass()))
                    .getActualTypeArguments();
            Class<P> presenterClass;
            if (typeArguments != null && typeArguments.length > 0) {
                presenterClass = (Class<P>) typeArguments[0];
                try {
                    this.presenter=presenterClass.getConstructor().newInstance();
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InstantiationException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return presenter;
    }


    /**
     * Acts only once isDestroyed is true; the null presenter then leaves the dialog listeners with
     * nothing to cancel.
     */
    public void releasePresenter() {
        if (isDestroyed()) {
            if (presenter != null) {
                // Stops the presenter's timers and requests too (the idle timer's ticks read it).
                presenter.onDestroy();
            }
            presenter = null;
            cancelDialog();
        }
    }

    /**
     * Returns the root view that setContentView placed under android.R.id.content.
     */
    public View getContentView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    /**
     * Repeated calls, such as preparing followed by buffering start, only update the message on
     * the one dialog and show it if it is not already showing.
     */
    public void showLoadingDialog(String msg) {
        AppLog.log(className + " openHttpDialog");
        if (loadingDialog == null) {
            loadingDialog = WidgetUtils.getLoadingDialog(this);
            loadingDialog.setLoadingIcon(R.mipmap.logo);
            loadingDialog.setCancelable(true);
            loadingDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Reads the presenter at dismiss time, because it may have been
                            // released since the dialog was built.
                            final P presenter = BaseActivity.this.presenter;
                            if (presenter != null) {
                                presenter.cancelRequest();
                            }
                        }
                    });
            loadingDialog.setLoadingCancelListener(new LoadingCancelListener() {

                @Override
                public void onCancelLoading() {
                    final P presenter = BaseActivity.this.presenter;
                    if (presenter != null) {
                        presenter.cancelRequest();
                    }

                }
            });
        }
        loadingDialog.updateMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
