/*
 * Binds a login presenter to the login layout, switching between a list and a password form
 * according to the presenter's showList flag. setLogin and the presenter's change notifications
 * set dirty bits, and executeBindings consumes them in one pass that sets the visibility of the
 * list, submit button and form container together. The password field is only located by id and
 * receives no bound values.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.LoginPresenter;
import com.garbero.live.R;

public class LoginBinding extends LoginBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The password field carries an id but no binding expression, so mapBindings places it at slot
    // 4 by id.
    sViewsWithIds.put(R.id.edPwd, 4);
  }
  // views
  @NonNull
  private final LinearLayout formContainer;

  // State
  private long mDirtyFlags = -1L;
  public LoginBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots from mapBindings: 0 form layout (the root), 1 form container, 2 submit button, 3 list,
    // 4 password field; one local field slot observes the presenter.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[2]
        , (android.widget.EditText) bindings[4]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.leanback.widget.VerticalGridView) bindings[3]
    );
    this.submitButton.setTag(null);
    this.formLayout.setTag(null);
    this.list.setTag(null);
    this.formContainer = (LinearLayout) bindings[1];
    this.formContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLogin((LoginPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLogin(LoginPresenter Login, int fieldId) {
    // Field ids 0 and 20 each set their own bit and any other field id is ignored; both bits fall
    // under the same 0x7 mask, so either leads to a full recomputation in executeBindings.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 20: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (26 == variableId) {
      setLogin((LoginPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setLogin(@Nullable LoginPresenter Login) {
    updateRegistration(0, Login);
    this.presenter = Login;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean LoginShowList = false;
    boolean loginShowListValue1 = false;
    int loginShowListValue0 = 0;
    int loginShowListValue0Int8 = 0;
    LoginPresenter Login = presenter;

    // A null presenter leaves showList false, which selects the form mode.
    if ((dirtyFlags & 0x7L) != 0) {
      if (Login != null) {
        // read Login.showList
        LoginShowList = Login.showList;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        if (LoginShowList) {
          dirtyFlags |= 0x10L;
        }
        else {
          dirtyFlags |= 0x8L;
        }
      }
      // Worked case: showList true gives the list VISIBLE while the submit button and form
      // container get GONE; false gives the reverse, so exactly one of the two modes is shown
      // after each pass.
      loginShowListValue0 = ((LoginShowList) ? (View.VISIBLE) : (View.GONE));
      // read !Login.showList
      loginShowListValue1 = !LoginShowList;
      if ((dirtyFlags & 0x7L) != 0) {
        if (loginShowListValue1) {
          dirtyFlags |= 0x40L;
        }
        else {
          dirtyFlags |= 0x20L;
        }
      }
      loginShowListValue0Int8 = ((loginShowListValue1) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.submitButton.setVisibility(loginShowListValue0Int8);
      this.list.setVisibility(loginShowListValue0);
      this.formContainer.setVisibility(loginShowListValue0Int8);
    }
  }
}
