/*
 * Binds a 29-view table so that each text cell forwards clicks to the current SearchPresenter's
 * onDigitClick, and the single image cell forwards clicks to onBackspaceClick. setItem registers
 * and stores the presenter, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2
 * instead. executeBindings snapshots and clears the flags. If either bit is set, it repoints two
 * cached listener objects at the presenter and assigns them to all 28 clickable views. A null
 * presenter leaves both listeners null, so the cells lose their click handlers.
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

public class InfoTableBindingImpl extends InfoTableBinding {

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
  private final TextView textView12;

  @NonNull
  private final TextView textView13;

  @NonNull
  private final TextView textView14;

  @NonNull
  private final TextView textView15;

  @NonNull
  private final TextView textView16;

  @NonNull
  private final TextView textView17;

  @NonNull
  private final TextView textView18;

  @NonNull
  private final TextView textView19;

  @NonNull
  private final TextView textView2;

  @NonNull
  private final TextView textView20;

  @NonNull
  private final TextView textView21;

  @NonNull
  private final TextView textView22;

  @NonNull
  private final TextView textView23;

  @NonNull
  private final TextView textView24;

  @NonNull
  private final TextView textView25;

  @NonNull
  private final TextView textView26;

  @NonNull
  private final TextView textView27;

  /**
   * Index 28 is the only non-text cell and the only one that receives the backspace listener.
   */
  @NonNull
  private final ImageView imageView28;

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
   * Both listener objects are created on the first bind with an item and then kept, so later
   * rebinds only repoint them instead of allocating new ones.
   */
  private InfoTableBindingImpl.DigitClickListener mItemOnDigitClickAndroidViewViewOnClickListener;

  private InfoTableBindingImpl.BackspaceClickListener mItemOnBackspaceClickAndroidViewViewOnClickListener;

  /**
   * Bit 0x1 means the item was replaced and bit 0x2 means a full invalidation; any non-zero value
   * counts as pending. The field starts with all bits set until the constructor runs
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public InfoTableBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects 29 views from the root in index order, with no included layouts and no id lookup
    // table.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }

  private InfoTableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for the item; binding slots 1, 7 and 0
    // become firstText, secondText and rootTable.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TableLayout) bindings[0]
        );
    // Every mapped view, the root table included, has its tag reset to null once the binding holds
    // a reference to it.
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    this.textView10 = (android.widget.TextView) bindings[10];
    this.textView10.setTag(null);
    this.textView11 = (android.widget.TextView) bindings[11];
    this.textView11.setTag(null);
    this.textView12 = (android.widget.TextView) bindings[12];
    this.textView12.setTag(null);
    this.textView13 = (android.widget.TextView) bindings[13];
    this.textView13.setTag(null);
    this.textView14 = (android.widget.TextView) bindings[14];
    this.textView14.setTag(null);
    this.textView15 = (android.widget.TextView) bindings[15];
    this.textView15.setTag(null);
    this.textView16 = (android.widget.TextView) bindings[16];
    this.textView16.setTag(null);
    this.textView17 = (android.widget.TextView) bindings[17];
    this.textView17.setTag(null);
    this.textView18 = (android.widget.TextView) bindings[18];
    this.textView18.setTag(null);
    this.textView19 = (android.widget.TextView) bindings[19];
    this.textView19.setTag(null);
    this.textView2 = (android.widget.TextView) bindings[2];
    this.textView2.setTag(null);
    this.textView20 = (android.widget.TextView) bindings[20];
    this.textView20.setTag(null);
    this.textView21 = (android.widget.TextView) bindings[21];
    this.textView21.setTag(null);
    this.textView22 = (android.widget.TextView) bindings[22];
    this.textView22.setTag(null);
    this.textView23 = (android.widget.TextView) bindings[23];
    this.textView23.setTag(null);
    this.textView24 = (android.widget.TextView) bindings[24];
    this.textView24.setTag(null);
    this.textView25 = (android.widget.TextView) bindings[25];
    this.textView25.setTag(null);
    this.textView26 = (android.widget.TextView) bindings[26];
    this.textView26.setTag(null);
    this.textView27 = (android.widget.TextView) bindings[27];
    this.textView27.setTag(null);
    this.imageView28 = (android.widget.ImageView) bindings[28];
    this.imageView28.setTag(null);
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
    // Schedules the first pass so the cells get their listeners, or null listeners when no item is
    // set, without waiting for setItem.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags instead of ORing them, which drops a pending 0x1 bit. Nothing is
        // lost, because both bits trigger the same work in executeBindings.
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
    // ClassCastException; any other id returns false and changes nothing.
    if (26 == variableId) {
      setItem((SearchPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable SearchPresenter Item) {
    // Points observer slot 0 at the new item before storing it, so change notifications from that
    // item reach onFieldChange with localFieldId 0.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies this binding's own observers that property 26 changed, then requests a rebind,
    // which runs executeBindings later rather than inside this call.
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists; any other slot returns false, so no rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeItem((SearchPresenter) object, fieldId);
    }
    return false;
  }

  /**
   * Returns true only for field id 0. Notifications about any other property of the item are
   * ignored, because no view here reads item fields.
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
    // The flags are copied and cleared under the lock, and the view work runs outside it. A change
    // that arrives mid-pass therefore sets fresh bits for the next pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SearchPresenter item = mItem;
    InfoTableBindingImpl.DigitClickListener itemOnDigitClickAndroidViewViewOnClickListener = null;
    InfoTableBindingImpl.BackspaceClickListener itemOnBackspaceClickAndroidViewViewOnClickListener = null;

    // Mask 0x3 covers the item bit and the invalidation bit. For example, after setItem alone the
    // flags are 0x1, and 0x1 & 0x3 is non-zero, so the listeners are rebuilt.
    if ((dirtyFlags & 0x3L) != 0) {



          if (item != null) {
              // read item.onDigitClick(null)
              InfoTableBindingImpl.DigitClickListener itemOnDigitClickAndroidViewViewOnClickListenerTemp = mItemOnDigitClickAndroidViewViewOnClickListener;
              // The cached listener is created at most once, then repointed with withItem, which
              // returns the same instance here because item is non-null.
              itemOnDigitClickAndroidViewViewOnClickListener = (itemOnDigitClickAndroidViewViewOnClickListenerTemp == null) ? (mItemOnDigitClickAndroidViewViewOnClickListener = new InfoTableBindingImpl.DigitClickListener()) : itemOnDigitClickAndroidViewViewOnClickListenerTemp;
              itemOnDigitClickAndroidViewViewOnClickListener = itemOnDigitClickAndroidViewViewOnClickListener.withItem(item);
              // read item.onBackspaceClick(null)
              InfoTableBindingImpl.BackspaceClickListener itemOnBackspaceClickAndroidViewViewOnClickListenerTemp = mItemOnBackspaceClickAndroidViewViewOnClickListener;
              itemOnBackspaceClickAndroidViewViewOnClickListener = (itemOnBackspaceClickAndroidViewViewOnClickListenerTemp == null) ? (mItemOnBackspaceClickAndroidViewViewOnClickListener = new InfoTableBindingImpl.BackspaceClickListener()) : itemOnBackspaceClickAndroidViewViewOnClickListenerTemp;
              itemOnBackspaceClickAndroidViewViewOnClickListener = itemOnBackspaceClickAndroidViewViewOnClickListener.withItem(item);
          }
    }
    // The same 0x3 test guards assignment. When item was null, both locals are still null, so
    // every cell's click listener is cleared.
    if ((dirtyFlags & 0x3L) != 0) {

          this.firstText.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.secondText.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView10.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView11.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView12.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView13.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView14.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView15.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView16.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView17.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView18.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView19.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView2.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView20.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView21.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView22.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView23.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView24.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView25.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView26.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          this.textView27.setOnClickListener(itemOnDigitClickAndroidViewViewOnClickListener);
          // The image cell at index 28 is the only view given the backspace listener; all 27 text
          // cells share the digit listener.
          this.imageView28.setOnClickListener(itemOnBackspaceClickAndroidViewViewOnClickListener);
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
        /**
         * The presenter that clicks are forwarded to; withItem sets it, and every click reads it.
         */
        private SearchPresenter item;

        /**
         * Stores the value and returns this instance, or null for a null value, so a caller
         * passing null gets no listener to attach.
         */
        public InfoTableBindingImpl.DigitClickListener withItem(SearchPresenter value) {
            this.item = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view itself so the presenter can tell which cell was pressed.
            // item must be non-null here, which holds whenever the listener came from withItem
            // with a non-null value.
            this.item.onDigitClick(arg0);
        }
    }
    /**
     * Same pattern as DigitClickListener, but clicks go to onBackspaceClick.
     */
    public static class BackspaceClickListener implements android.view.View.OnClickListener{
        private SearchPresenter item;

        public InfoTableBindingImpl.BackspaceClickListener withItem(SearchPresenter value) {
            this.item = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onBackspaceClick(arg0);
        }
    }
}
