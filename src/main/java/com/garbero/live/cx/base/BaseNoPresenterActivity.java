/*
 * Base for activities without a presenter or data binding: onCreate sets a plain content view from
 * getLayoutId and calls initViews, and it registers the activity with AppContext until onDestroy.
 * It calls resumePlayback from onStart rather than onResume, and it forwards activity results to
 * every attached fragment.
 */
package com.garbero.live.cx.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.xuexiang.xui.widget.dialog.LoadingDialog;

import base.BaseView;
import util.AppContext;

import java.util.List;

public abstract class BaseNoPresenterActivity<T extends ViewDataBinding> extends AppCompatActivity implements BaseView {
    public String className;
    private LoadingDialog loadingDialog;
    @Override
    public void cancelDialog() {
        // Dismisses only a dialog that is showing and keeps the reference; releaseDialog clears it
        // in onDestroy.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment of the fragment manager receives the activity result.
        if(getSupportFragmentManager().getFragments()!=null&& getSupportFragmentManager().getFragments().size()>0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            System.out.println("fragments 长度:" + fragments.size());
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className=getClass().getName();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        AppContext.getInstance().register(this);
        // Inflates with setContentView, not a data binding, so the type parameter T is not used to
        // build a binding here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.getInstance().unregister(this);
        releaseDialog();
    }

    public void releaseDialog() {
        loadingDialog=null;
    }

    /**
     * Runs resumePlayback on the first show and on each return from the stopped state, unlike
     * BaseActivity, which uses onResume.
     */
    @Override
    protected void onStart() {
        super.onStart();
        resumePlayback();
    }
}
