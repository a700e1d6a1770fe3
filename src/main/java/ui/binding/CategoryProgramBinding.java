/*
 * Binds two lists and two labels to a ChannelPresenter. listFirst shows the presenter's current
 * channel list, listSecond its categories, titleText the current category's title and titleText2
 * its position text, and listSecond is hidden during playback. The presenter is observed through
 * slot 0, so each property change sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and touches only the views whose
 * mask overlaps them.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import app.live.channel.ChannelPresenter;
import recycler.GridBindingAdapters;

import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;

import java.util.List;

public class CategoryProgramBinding extends RecyclerTextBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the divider view, which has an id, slot 5 of the array mapBindings fills; mapBindings
     * fills the other slots from the layout itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v1, 5);
    }
    // views
    @androidx.annotation.NonNull
    private final RelativeLayout mRoot;
    @androidx.annotation.NonNull
    private final TextView titleText2;

    public CategoryProgramBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings finds six views under root, and the private constructor below casts each
        // slot to its field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CategoryProgramBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the presenter. Slots 4, 1, 2 and 5
        // become listFirst, listSecond, titleText and dividerView.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[5]
            );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleText2 = (TextView) bindings[3];
        this.titleText2.setTag(null);
        this.listFirst.setTag(null);
        this.listSecond.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
            }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x40 lies inside every mask tested in executeBindings (0x43, 0x45, 0x49, 0x51,
            // 0x61), so this forces every view to be rebound.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the presenter registered in setViewModel. Returning true makes the base class
        // schedule a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ChannelPresenter) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit that belongs to the changed property of the presenter
    private boolean onChangeViewModel(ChannelPresenter ViewModel
, int fieldId) {
        // Field id 0 marks the same bit as swapping the presenter, so every view that reads the
        // presenter rebinds. Ids 19, 2, 1, 4 and 5 each map to one bit read by a single view
        // group, and unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 26 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (26 == variableId) {
            setViewModel((ChannelPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable ChannelPresenter ViewModel) {
        // Registering before storing moves observation onto the new presenter, so its later
        // property changes reach onFieldChange; a null presenter leaves slot 0 unobserved.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during the
            // bind sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelPresenter viewModel = this.viewModel;
        int listSecondVisibility = 0;
        String currentCategoryTitle = null;
        List catagoryList = null;
        List programList;
        String programListText;

        // Mask 0x7f covers every bit a change can set. Example: a playBack change (field 19) sets
        // only 0x2, so 0x43 matches and listSecond's visibility updates, while 0x61, 0x51, 0x45
        // and 0x49 miss and neither list nor label is touched.
        if ((dirtyFlags & 0x7fL) != 0) {
            programList = (dirtyFlags & 0x61L) != 0 && viewModel != null ? viewModel.currentChannelList() : null;
            programListText = (dirtyFlags & 0x51L) != 0 && viewModel != null ? viewModel.positionText() : null;
            long playBackFlags = dirtyFlags & 0x43L;
            if (playBackFlags != 0) {
                boolean playBack;
                if (viewModel != null) {
                    playBack = viewModel.playBack;
                } else {
                    playBack = false;
                }
                if (playBackFlags != 0) {
                    dirtyFlags |= playBack ? 0x100L : 0x80L;
                }
                // the category list is hidden while playing back
                if (playBack) {
                    // Otherwise the list stays 0 (View.VISIBLE), and a null
                    // presenter counts as not playing back.
                    listSecondVisibility = View.GONE;
                }
            }
            catagoryList = (dirtyFlags & 0x45L) != 0 && viewModel != null ? viewModel.categories : null;
            if ((dirtyFlags & 0x49L) != 0) {
                CatagoryBean currentCategory;
                if (viewModel != null) {
                    currentCategory = viewModel.currentCategory;
                } else {
                    currentCategory = null;
                }
                if (currentCategory != null) {
                    currentCategoryTitle = currentCategory.getTitle();
                }
            }
        } else {
            programListText = null;
            programList = null;
            currentCategoryTitle = null;
            listSecondVisibility = 0;
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextBindingAdapter.setText(this.titleText2, programListText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // bindItems receives the program row layout and the presenter; without a presenter the
            // list argument is null.
            GridBindingAdapters.bindItems(this.listFirst, programList, R.layout.item_frag_tv_porgram, null, null, viewModel);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Runs on 0x43, so a presenter swap, a playBack change or invalidateAll each refresh
            // the visibility computed above.
            this.listSecond.setVisibility(listSecondVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            GridBindingAdapters.bindItems(this.listSecond, catagoryList, R.layout.item_class, null, null, viewModel);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextBindingAdapter.setText(this.titleText, currentCategoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
