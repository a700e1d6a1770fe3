/*
 * Binds one programme entry row. The LiveEpg fills the description, the "start-end" time range and
 * a state label, and it is stored as a tag on the row; clicks on the row go to
 * ChannelPresenter.onEpgClick with that entry. The click listener is a ClickHandler that calls
 * back into onClick here and is attached on the first pass. setEpg and setViewModel set dirty bits
 * and request a rebind, and executeBindings redraws only the views whose mask overlaps the bits it
 * takes.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.live.channel.ChannelPresenter;
import adapter.BindingAdapters;
import callback.ClickHandler;

import com.garbero.live.R;
import com.garbero.live.bean.LiveEpg;

public class EpgItemBinding extends EpgDetailBinding implements ClickHandler.ClickCallback{

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the inner info layout is found by id (slot 4); slots 0 to 3 hold the row and the
        // three text views.
        sViewsWithIds.put(R.id.epg_item_infoparent, 4);
    }
    // listeners
    private final View.OnClickListener clickListener;

    public EpgItemBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EpgItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the description text, slot 1 the time range and slot 3 the state label,
        // matching how executeBindings fills titleText, dateText and descText.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.layoutFirst.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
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
            // Bit 0x4 is the only bit that attaches the click listener, and it lies in 0x6 as
            // well, so the first pass sets both the listener and all the text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ChannelPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ChannelPresenter ViewModel
, int fieldId) {
        // Presenter changes mark bit 0x1, which no view mask includes, so they cause a pass that
        // redraws nothing; onClick reads the presenter at click time instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 23 and 13 select the entry and the presenter; any other id returns false.
        if (23 == variableId) {
            setEpg((LiveEpg) variable);
        }
        else if (13 == variableId) {
            setViewModel((ChannelPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable ChannelPresenter ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setEpg(@androidx.annotation.Nullable LiveEpg Epg) {
        this.epg = Epg;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId , View view) {
        // localize variables for thread safety
        LiveEpg epg = this.epg;
        ChannelPresenter viewModel = this.viewModel;

        if (viewModel != null) {
            // The entry is passed even if it is null; with no presenter the click does nothing.
            viewModel.onEpgClick(view, epg);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveEpg epg = this.epg;
        int epgOpenStateVisibility = 0;
        String epgStartTime = null;
        String epgEpgDescription = null;
        String epgStateString;
        String epgStartTimeDashEpgEndTime;

        long epgFlags = dirtyFlags & 0x6L;
        // Mask 0x6 is an entry change or invalidateAll.
        if (epgFlags != 0) {
                String epgEndTime;
                boolean epgOpenState;
                if (epg != null) {
                    epgStateString = epg.getStateString();
                    epgEndTime = epg.getEnd_time();
                    epgEpgDescription = epg.getEpg_description();
                    epgOpenState = epg.isOpenState();
                    epgStartTime = epg.getStart_time();
                } else {
                    epgEndTime = null;
                    epgStateString = null;
                    epgEpgDescription = null;
                    epgOpenState = false;
                }
                if (epgFlags != 0) {
                    dirtyFlags |= epgOpenState ? 0x10L : 0x8L;
                }
                // the state text is only shown for an open programme
                if (!epgOpenState) {
                    epgOpenStateVisibility = View.GONE;
                }
                // Java string concatenation writes a null time as "null", so a null entry shows
                // "null-null". Example: start "20:00" and end "21:00" give "20:00-21:00".
                String epgStartTimeDash = epgStartTime + "-";
                epgStartTimeDashEpgEndTime = epgStartTimeDash + epgEndTime;
        } else {
            epgStartTimeDashEpgEndTime = null;
            epgStateString = null;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutFirst.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The entry is tagged on the row under LiveEpg.FOCUSED_ID on every entry change, and
            // null is tagged when the entry is null.
            BindingAdapters.setTag(this.layoutFirst, LiveEpg.FOCUSED_ID, epg);
            TextBindingAdapter.setText(this.titleText, epgEpgDescription);
            TextBindingAdapter.setText(this.dateText, epgStartTimeDashEpgEndTime);
            // With a null entry the open state counts as false, so the state label is GONE.
            this.descText.setVisibility(epgOpenStateVisibility);
            TextBindingAdapter.setText(this.descText, epgStateString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
