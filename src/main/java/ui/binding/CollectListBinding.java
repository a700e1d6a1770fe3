/*
 * Shows a CollectListPresenter's collectList in a vertical grid, with the presenter's pageInfo()
 * text in titleView. A second text view, titleText, appears only when the list is null or empty,
 * and the grid is hidden at the same time. The presenter is registered as an observable, and
 * onFieldChange maps its property changes to separate dirty bits so executeBindings refreshes only
 * the values that depend on them. executeBindings takes and clears mDirtyFlags under the lock,
 * recomputes the list and the page text as the masks direct, then writes the views.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import recycler.GridBindingAdapters;
import app.live.channel.CollectListPresenter;
import adapters.TextBindingAdapter;

import com.garbero.live.R;
import com.garbero.live.cx.bean.CollectBean;

import java.util.List;

public class CollectListBinding extends TitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final VerticalGridView gridView;

    public CollectListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: the root layout at 0, titleView at 1, the superclass's titleText
        // at 2 and the grid at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CollectListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        , (TextView) bindings[2]
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.gridView = (VerticalGridView) bindings[3];
        this.gridView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 is a new presenter or whole-object change, 0x2 is property 35, 0x4 is
                // property 9 and 0x8 is full invalidation.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((CollectListPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Property 9 feeds the list and the visibilities through mask 0xd. Property 35 feeds only the
     * page text through mask 0xb.
     */
    private boolean onChangeList(CollectListPresenter object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setList((CollectListPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setList(@Nullable CollectListPresenter List) {
        // Registering slot 0 lets the presenter's change notices reach onFieldChange.
        updateRegistration(0, List);
        this.viewModel = List;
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
        CollectListPresenter list = viewModel;
        boolean listCollectListIsNull = false;
        List<CollectBean> listCollectList = null;
        java.lang.String listPageInfo = null;
        int listCollectListSize = 0;
        boolean listCollectListSizeEq0 = false;
        boolean listCollectListIsEmpty = false;
        int listCollectListIsEmptyViewGONEViewVISIBLE = 0;
        int listCollectListIsEmptyViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd combines 0x1, 0x4 and 0x8, so a change to property 35 alone skips the list
            // read.
            if ((dirtyFlags & 0xdL) != 0) {
                    // read list.collectList
                    listCollectList = ((list != null) ? list.collectList : null);

                    // read list.collectList == null
                    listCollectListIsNull = (listCollectList) == (null);
                // Bit 0x40 means the list exists and gates the size read below. Bit 0x80 means the
                // list is null.
                if(listCollectListIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Mask 0xb combines 0x1, 0x2 and 0x8. A null presenter gives a null page text.
            if ((dirtyFlags & 0xbL) != 0) {
                    // read list.pageInfo()
                    listPageInfo = ((list != null) ? list.pageInfo() : null);
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
                // read list.collectList.size()
                listCollectListSize = ((listCollectList != null) ? listCollectList.size() : 0);

                // read list.collectList.size() == 0
                listCollectListSizeEq0 = (listCollectListSize) == (0);
        }

        // Worked cases: a null list or a size of 0 counts as empty, so the grid is GONE and
        // titleText is VISIBLE. A list of 2 items gives size 2, so the grid is VISIBLE and
        // titleText is GONE.
        if ((dirtyFlags & 0xdL) != 0) {
                // read (list.collectList == null) ? true : (list.collectList.size() == 0)
                listCollectListIsEmpty = ((listCollectListIsNull) ? (true) : (listCollectListSizeEq0));

                // These four bits only record the branch taken; no later step reads them.
                if(listCollectListIsEmpty) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }

                listCollectListIsEmptyViewGONEViewVISIBLE = ((listCollectListIsEmpty) ? (View.GONE) : (View.VISIBLE));
                listCollectListIsEmptyViewVISIBLEViewGONE = ((listCollectListIsEmpty) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0xbL) != 0) {
            TextBindingAdapter.setText(this.titleView, listPageInfo);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.gridView.setVisibility(listCollectListIsEmptyViewGONEViewVISIBLE);
            // Hands the grid the list, the item_frag_collect row layout and, as the last argument,
            // the presenter. This runs on every 0xd pass, including when the list is null.
            GridBindingAdapters.bindItems(this.gridView, listCollectList, R.layout.item_frag_collect, null, null, list);
            this.titleText.setVisibility(listCollectListIsEmptyViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
