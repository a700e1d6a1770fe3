/*
 * Binds a 13-view table so that its eleven text cells forward clicks to the current
 * SearchPresenter's onDigitClick, and the image cell at index 12 forwards clicks to
 * onBackspaceClick. setItem registers and stores the presenter, sets bit 0x1 and requests a
 * rebind; invalidateAll sets bit 0x2. executeBindings snapshots and clears the flags, then
 * repoints two cached listeners at the presenter and assigns them. A null presenter leaves both
 * listeners null, which clears every cell's click handler.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.live.channel.SearchPresenter;

public class SecondaryTableBindingImpl extends SecondaryTableBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The remaining cells. The number in each name matches its index in the mapBindings array; index
   * 7 has no field of its own because that view is secondText.
   */
  @NonNull
  private final TextView textView10;

  @NonNull
  private final TextView textView11;

  @NonNull
  private final ImageView imageView12;

  @NonNull
  private final TextView textView2;

  @NonNull
  private final TextView textView3;

  @NonNull
  private final TextView textView4;

  @NonNull
  private final TextView textView5;

  @NonNull
  private final TextView textView6;

  @NonNull
  private final TextView textView8;

  @NonNull
  private final TextView textView9;

  /**
   * Both listeners are created on the first bind with an item and then reused; later rebinds only
   * repoint them.
   */
  private SecondaryTableBindingImpl.DigitClickListener mItemOnDigitClickAndroidViewViewOnClickListener;

  private SecondaryTableBindingImpl.BackspaceClickListener mItemOnBackspaceClickAndroidViewViewOnClickListener;

  /**
   * Bit 0x1 means the item was replaced and bit 0x2 means a full invalidation; any non-zero value
   * counts as pending.
   */
  private long mDirtyFlags = -1L;

  public SecondaryTableBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private SecondaryTableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for the item; binding slots 1, 7 and 0
    // become firstText, secondText and rootTable.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TableLayout) bindings[0]
        );
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    this.textView10 = (android.widget.TextView) bindings[10];
    this.textView10.setTag(null);
    this.textView11 = (android.widget.TextView) bindings[11];
    this.textView11.setTag(null);
    this.imageView12 = (android.widget.ImageView) bindings[12];
    this.imageView12.setTag(null);
    this.textView2 = (android.widget.TextView) bindings[2];
    this.textView2.setTag(null);
    this.textView3 = (android.widget.TextView) bindings[3];
    this.textView3.setTag(null);
    this.textView4 = (android.widget.TextView) bindings[4];
    this.textView4.setTag(null);
    this.textView5 = (android.widget.TextView) bindings[5];
    this.textView5.setTag(null);
    this.textView6 = (android.widget.TextView) bindings[6];
    this.textView6.setTag(null);
    this.textView8 = (android.widget.TextView) bindings[8];
    this.textView8.setTag(null);
    this.textView9 = (android.widget.TextView) bindings[9];
    this.textView9.setTag(null);
    this.rootTable.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending 0x1 bit. This is harmless, because both bits lead to the same
        // work in executeBindings.
        mDirtyFlags = 0x2L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 26 is accepted. A value that is not a SearchPresenter makes the cast throw
    // ClassCastException; any other id returns false.
    if (26 == variableId) {
      setItem((SearchPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable SearchPresenter Item) {
    // Points observer slot 0 at the new item before storing it, so that item's notifications reach
    // onFieldChange with localFieldId 0.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((SearchPresenter) object, fieldId);
    }
    return false;
  }

  /**
   * Returns true only for field id 0; changes to any other property of the item trigger no rebind,
   * because no view reads item fields.
   */
  private boolean onChangeItem(SearchPresenter Item, int fieldId) {
    // 0: the whole item changed
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock lets a change that arrives during the pass set fresh
    // bits for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SearchPresenter item = mItem;
    SecondaryTableBindingImpl.DigitClickListener itemOnDigitClickAndroidViewViewOnClickListener = null;
    SecondaryTableBindingImpl.BackspaceClickListener itemOnBackspaceClickAndroidViewViewOnClickListener = null;

    // Mask 0x3 fires for either bit. For example, a pass after only invalidateAll has flags 0x2,
    // and 0x2 & 0x3 is non-zero, so the listeners are rebuilt even if the item is unchanged.
    if ((dirtyFlags & 0x3L) != 0) {



          if (item != null) {
              // read item.onDigitClick(null)
              SecondaryTableBindingImpl.DigitClickListener itemOnDigitClickAndroidViewViewOnClickListenerTemp = mItemOnDigitClickAndroidViewViewOnClickListener;
              // Created at most once, then repointed with withItem, which returns the same
              // instance here because item is non-null.
              itemOnDigitClickAndroidViewViewOnClickListener = (itemOnDigitClickAndroidViewViewOnClickListenerTemp == null) ? (mItemOnDigitClickAndroidViewViewOnClickListener = new SecondaryTableBindingImpl.DigitClickListener()) : itemOnDigitClickAndroidViewViewOnClickListenerTemp;
              itemOnDigitClickAndroidViewViewOnClickListener = itemOnDigitClickAndroidViewViewOnClickListener.withItem(item);
              // read item.onBackspaceClick(null)
              SecondaryTableBindingImpl.BackspaceClickListener itemOnBackspaceClickAndroidViewViewOnClickListenerTemp = mItemOnBackspaceClickAndroidViewViewOnClickListener;
              itemOnBackspaceClickAndroidViewViewOnClickListener = (itemOnBackspaceClickAndroidViewViewOnClickListenerTemp == null) ? (mItemOnBackspaceClickAndroidViewViewOnClickListener = new SecondaryTableBindingImpl.BackspaceClickListener()) : itemOnBackspaceClickAndroidViewViewOnClickListenerTemp;
              itemOnBackspaceClickAndroidViewViewOnClickListener = itemOnBackspaceClickAndroidViewViewOnClickListener.withItem(item);
          }
    }
    // With a null item both locals remain null, so this clears the click listener of every cell.
    if ((dirtyFlags & 0x3L) != 0) {

          this.firstText.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.secondText.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView10.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView11.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          // The image at index 12 is the only view given the backspace listener.
          this.imageView12.setOnClickListener(itemOnBackspaceClickAndroidViewViewOnClickListener);
          this.textView2.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView3.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView4.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView5.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView6.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView8.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView9.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
    }
  }
    // Listener Stub Implementations
    public static class DigitClickListener implements android.view.View.OnClickListener{
        private SearchPresenter item;

        /**
         * Returns this instance, or null when the value is null, so a null item yields no listener
         * to attach.
         */
        public SecondaryTableBindingImpl.DigitClickListener withItem(SearchPresenter value) {
            this.item = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view so the presenter can tell which cell was pressed. item must
            // be non-null here, which holds whenever the listener came from withItem with a
            // non-null value.
            this.item.onDigitClick(arg0);
        }
    }
    /**
     * Same pattern as DigitClickListener, but clicks go to onBackspaceClick.
     */
    public static class BackspaceClickListener implements android.view.View.OnClickListener{
        private SearchPresenter item;

        public SecondaryTableBindingImpl.BackspaceClickListener withItem(SearchPresenter value) {
            this.item = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onBackspaceClick(arg0);
        }
    }
}
