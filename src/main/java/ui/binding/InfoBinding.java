/*
 * Binds a device info presenter to a layout with a title and a detail text view, showing the
 * version after a resource label and the device id after "Mac:". setInfo and the presenter's
 * change notifications set dirty bits; executeBindings later takes and clears them under the lock
 * and recomputes both strings in one pass.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.DeviceInfoPresenter;
import com.garbero.live.R;
import adapters.TextBindingAdapter;

public class InfoBinding extends InfoBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout root;
  @NonNull
  private final android.widget.TextView detailText;
  @NonNull
  private final android.widget.TextView titleText;

  // State
  private long mDirtyFlags = -1L;
  public InfoBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots from mapBindings: 0 root, 1 title, 2 detail, matching the casts in the private
    // constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private InfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field slot, used by updateRegistration to observe the presenter.
    super(bindingComponent, root, 1
    );
    this.root = (android.widget.LinearLayout) bindings[0];
    this.root.setTag(null);
    this.detailText = (android.widget.TextView) bindings[2];
    this.detailText.setTag(null);
    this.titleText = (android.widget.TextView) bindings[1];
    this.titleText.setTag(null);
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
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeInfo((DeviceInfoPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInfo(DeviceInfoPresenter Info, int fieldId) {
    // Only field id 0 marks the views dirty; notifications for any other field id return false and
    // trigger no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 26 is accepted; any other id returns false so the caller knows this layout
    // has no such variable.
    if (26 == variableId) {
      setInfo((DeviceInfoPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setInfo(@Nullable DeviceInfoPresenter Info) {
    // Registering slot 0 links the presenter's change notifications to onChangeInfo.
    updateRegistration(0, Info);
    this.mInfo = Info;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so a change arriving mid-pass sets fresh bits
    // and is bound on the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DeviceInfoPresenter Info = mInfo;
    java.lang.String infoVersion = null;
    java.lang.String detailTextValue = null;
    java.lang.String infoDeviceId = null;
    java.lang.String titleTextValue = null;

    // Worked case: device id "AB12" gives detail "Mac:AB12\n"; a null presenter still builds both
    // strings, giving "Mac:null\n" and the version label followed by ":null".
    if ((dirtyFlags & 0x3L) != 0) {
      if (Info != null) {
        // read Info.deviceId
        infoDeviceId = Info.deviceId;
        // read Info.version
        infoVersion = Info.version;
      }
      // read ("Mac:") + (Info.deviceId)
      detailTextValue = ("Mac:") + (infoDeviceId);
      // read (titleText.getResources().getString(R.string.version)) + (":") + (Info.version)
      titleTextValue = this.titleText.getResources().getString(R.string.version) + (":") + (infoVersion);
      // read (("Mac:") + (Info.deviceId)) + ("\n")
      detailTextValue = (detailTextValue) + ("\n");
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextBindingAdapter.setText(this.detailText, detailTextValue);
      TextBindingAdapter.setText(this.titleText, titleTextValue);
    }
  }
}
