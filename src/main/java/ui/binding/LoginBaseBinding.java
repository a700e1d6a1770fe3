/*
 * Abstract data-binding base for the login screen that exposes the submit button, password field,
 * form layout and a vertical grid list as public views, and keeps the login presenter. A concrete
 * binding passes the views in already cast from its mapped view array, so the constructor's
 * parameter order must match the order in which they are assigned.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import app.live.channel.LoginPresenter;

public abstract class LoginBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button submitButton;
    @NonNull
    public final android.widget.EditText passwordField;
    @NonNull
    public final android.widget.LinearLayout formLayout;
    @NonNull
    public final VerticalGridView list;
    protected LoginPresenter presenter;
  protected LoginBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, EditText passwordField, LinearLayout formLayout,
      VerticalGridView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.passwordField = passwordField;
    this.formLayout = formLayout;
    this.list = list;
  }

}
