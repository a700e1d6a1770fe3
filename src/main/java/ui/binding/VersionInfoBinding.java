/*
 * Binds a settings presenter to a single text view showing a version line and a device id line,
 * each led by a string resource label. setItem and the presenter's change notifications set dirty
 * bits, and executeBindings rebuilds the whole text in one pass whenever either bit under the 0x3
 * mask is set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.SettingsPresenter;
import com.garbero.live.R;
import com.garbero.live.view.RobotoMediumFontTextView;
import adapters.TextBindingAdapter;

public class VersionInfoBinding extends BaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final RobotoMediumFontTextView versionText;

    // State
    private long mDirtyFlags = -1L;
    public VersionInfoBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * mapBindings returns two slots: 0 root, 1 version text; one local field slot observes the
     * presenter.
     */
    private VersionInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.versionText = (RobotoMediumFontTextView) bindings[1];
        this.versionText.setTag(null);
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
                return onChangeItem((SettingsPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(SettingsPresenter Item, int fieldId) {
        // Only field id 0 marks the text dirty; notifications for other field ids are ignored, so
        // a presenter must announce changes with field id 0 for the text to refresh.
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
        // Only variable id 26 is accepted; any other id returns false.
        if (26 == variableId) {
            setItem((SettingsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable SettingsPresenter Item) {
        // Registering slot 0 before storing links the presenter's notifications to onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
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
        SettingsPresenter Item = mItem;
        java.lang.String versionTextGetResourcesGetStringRString = null;
        java.lang.String ItemDeviceId = null;
        java.lang.String versionTextValue = null;
        java.lang.String itemVersion = null;

        if ((dirtyFlags & 0x3L) != 0) {
            android.content.res.Resources versionTextGetResources = null;
            java.lang.String versionTextGetResourcesGetString = null;
            java.lang.String versionTextGetResourcesGetStringRMac = null;
            java.lang.String versionTextGetResourcesGetStringRStringItemVersion = null;

            // A null presenter still builds the text, with "null" in place of both the version and
            // the device id.
            if (Item != null) {
                // read Item.version
                itemVersion = Item.version;
                // read Item.deviceId
                ItemDeviceId = Item.deviceId;
            }
            // read versionText.getResources()
            versionTextGetResources = this.versionText.getResources();
            // read versionText.getResources().getString(R.string.version2)
            versionTextGetResourcesGetString = versionTextGetResources.getString(R.string.version2);

            // read (versionText.getResources().getString(R.string.version2)) + (":")
            versionTextGetResourcesGetStringRString = (versionTextGetResourcesGetString) + (":");
            // read ((versionText.getResources().getString(R.string.version2)) + (":")) + (Item.version)
            versionTextGetResourcesGetStringRStringItemVersion = (versionTextGetResourcesGetStringRString) + (itemVersion);
            // read (((versionText.getResources().getString(R.string.version2)) + (":")) + (Item.version)) + ("\r\n")
            versionTextGetResourcesGetStringRStringItemVersion = (versionTextGetResourcesGetStringRStringItemVersion) + ("\r\n");
            // read versionText.getResources()
            versionTextGetResources = this.versionText.getResources();
            // read versionText.getResources().getString(R.string.mac)
            versionTextGetResourcesGetStringRMac = versionTextGetResources.getString(R.string.mac);

            // append the mac label and the device id
            versionTextValue = (versionTextGetResourcesGetStringRStringItemVersion) + (versionTextGetResourcesGetStringRMac);
            // Worked case: version "2.1" and device id "AA:BB" give the version2 label, ":2.1", a
            // line break, then the mac label directly followed by "AA:BB"; unlike the version
            // line, no colon is inserted after the mac label.
            versionTextValue = (versionTextValue) + (ItemDeviceId);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.versionText, versionTextValue);
        }
    }
}
