/*
 * Binds a drawer screen to a MainPresenter. The channel image, channel text and included control
 * bar follow currentChannel; the info text follows keyword and loading; the bar and channel text
 * show or hide with lockVisible. setViewModel and the presenter's property notifications set bits
 * in mDirtyFlags. executeBindings snapshots and clears those bits, computes only the values whose
 * bits are set, pushes them into the views and finally runs the nested bar's binding.
 * invalidateAll and hasPendingBindings also cover the nested bar, so the two rebind together.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import adapters.TextBindingAdapter;

import adapter.BindingAdapters;

import app.live.channel.MainPresenter;

import com.garbero.live.bean.LiveChannel;

public class PlayerDrawerBindingImpl extends PlayerDrawerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine binding slots. The view at index 1 (rootLayout) contains the include named layout_bar,
    // whose binding is placed in slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(1, new String[] {"layout_bar"}, new int[] {5},
        new int[] {com.garbero.live.R.layout.layout_bar});
    // Views 6, 7 and 8 are found by resource id rather than by tag, so the constructor never
    // clears their tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.garbero.live.R.id.videoView, 6);
    sViewsWithIds.put(com.garbero.live.R.id.controls_layout, 7);
    sViewsWithIds.put(com.garbero.live.R.id.frameMain, 8);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final TextView channelText;

  private PlayerDrawerBindingImpl.ViewClickListener mViewViewClickListener;

  /**
   * Bit meanings: 0x1 view model replaced, 0x2 nested bar changed, 0x4 currentChannel, 0x8
   * keyword, 0x10 loading, 0x20 lockVisible, 0x40 full invalidation. All bits start set until the
   * constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public PlayerDrawerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private PlayerDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Observer slot 0 is the view model and slot 1 is the nested bar. Slot 5 of bindings already
    // holds a PlayerControlBaseBinding, not a view.
    super(bindingComponent, root, 2
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.FrameLayout) bindings[8]
        , (android.widget.ImageView) bindings[2]
        , (PlayerControlBaseBinding) bindings[5]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.view.SurfaceView) bindings[6]
        );
    this.imageView.setTag(null);
    // Registers the included bar as a child binding of this one.
    setContainedBinding(this.layoutBar);
    this.drawerLayout.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.channelText = (android.widget.TextView) bindings[4];
    this.channelText.setTag(null);
    this.infoText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Full invalidation is bit 0x40, which every mask tested in executeBindings includes.
        mDirtyFlags = 0x40L;
    }
    // The nested bar is invalidated as well, so a full refresh also reaches the included views.
    layoutBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested bar also counts, because executeBindings ends by running that
    // binding.
    if (layoutBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 26 is accepted; any other id returns false and changes nothing.
    if (26 == variableId) {
      setViewModel((MainPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MainPresenter ViewModel) {
    // Moves observer slot 0 to the new presenter before storing it, so the presenter's property
    // notifications reach onChangeViewModel.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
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
        return onChangeViewModel((MainPresenter) object, fieldId);
      case 1 :
        return onChangeLayoutBar((PlayerControlBaseBinding) object, fieldId);
    }
    return false;
  }

  /**
   * Maps each presenter field id to its own dirty bit, so a single property change recomputes only
   * the views that depend on it. Unknown ids return false and trigger no rebind.
   */
  private boolean onChangeViewModel(MainPresenter ViewModel, int fieldId) {
    // whole view model
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // currentChannel
    else if (fieldId == 7) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // keyword
    else if (fieldId == 28) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // loading
    else if (fieldId == 18) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // lockVisible
    else if (fieldId == 27) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLayoutBar(PlayerControlBaseBinding LayoutBar, int fieldId) {
    // Only field id 0 from the nested bar sets bit 0x2; every other id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    int lockVisibleViewVISIBLEViewGONE = 0;
    int isLoadingViewVISIBLEViewGONE = 0;
    // Flags are snapshotted and cleared under the lock, so changes made while binding wait for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MainPresenter viewModel = mViewModel;
    PlayerDrawerBindingImpl.ViewClickListener viewViewClickListener = null;
    java.lang.String viewModelKeywordJavaLangObjectNullViewModelKeywordTextViewAndroidStringEmptyString = null;
    LiveChannel viewModelCurrentChannel = null;
    java.lang.String viewModelCurrentChannelChannelTitleChannelChannel_number = null;
    java.lang.String viewModelCurrentChannelChannelPhoto_uri = null;
    boolean viewModelIsLockVisible = false;
    boolean viewModelLoading = false;

    // 0x7d is every bit except 0x2. A pass triggered only by the nested bar therefore computes
    // nothing here and goes straight to running the bar.
    if ((dirtyFlags & 0x7dL) != 0) {



          // Bits 0x41, view model or full refresh: the cached click listener is repointed at the
          // presenter. With a null presenter the listener stays null and rootLayout loses its
          // click handler.
          if ((dirtyFlags & 0x41L) != 0 && viewModel != null) {
              // read viewModel::onMenuClick
              viewViewClickListener = ((mViewViewClickListener == null) ? (mViewViewClickListener = new PlayerDrawerBindingImpl.ViewClickListener()) : mViewViewClickListener).withViewModel(viewModel);
          }
      if ((dirtyFlags & 0x49L) != 0) {

                  // read viewModel.keyword
                  viewModelKeywordJavaLangObjectNullViewModelKeywordTextViewAndroidStringEmptyString = (viewModel!= null) ? viewModel.keyword : null;
      }
      // Bits 0x45: the channel fields are read only when a channel exists. For channel number 7
      // titled News, the text becomes 7, then CR LF, then News.
      if ((dirtyFlags & 0x45L) != 0) {
                  java.lang.String viewModelCurrentChannelTitle = null;
                  int viewModelCurrentChannelChannel_number = 0;

                  // read viewModel.currentChannel
                  viewModelCurrentChannel = (viewModel!= null) ? viewModel.currentChannel : null;

              if (viewModelCurrentChannel != null) {
                  viewModelCurrentChannelTitle = viewModelCurrentChannel.getTitle();
                  viewModelCurrentChannelChannel_number = viewModelCurrentChannel.getChannel_number();
                  viewModelCurrentChannelChannelPhoto_uri = viewModelCurrentChannel.getPhoto_uri();
              }
              // channel number and title on two lines
              viewModelCurrentChannelChannelTitleChannelChannel_number = viewModelCurrentChannelChannel_number + "\r\n" + viewModelCurrentChannelTitle;
      }
      // Bits 0x61: lockVisible maps to VISIBLE or GONE. A null presenter counts as false, so the
      // bar and the channel text are hidden.
      if ((dirtyFlags & 0x61L) != 0) {

                  // read viewModel.lockVisible
                  viewModelIsLockVisible = (viewModel!= null) ? viewModel.isLockVisible() : false;


                  if((dirtyFlags & 0x61L) != 0) {
                      if(viewModelIsLockVisible) {
                              dirtyFlags |= 0x400L;
                      }
                      else {
                              dirtyFlags |= 0x200L;
                      }
                  }
                // read viewModel.isLockVisible() ? View.VISIBLE : View.GONE
                lockVisibleViewVISIBLEViewGONE = (viewModelIsLockVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
      }
      // Bits 0x51: when loading is true the info text is shown; when it is false, or the presenter
      // is null, the text is set to GONE.
      if ((dirtyFlags & 0x51L) != 0) {

                  // read viewModel.loading
                  viewModelLoading = (viewModel!= null) ? viewModel.loading : false;


                  if((dirtyFlags & 0x51L) != 0) {
                      if(viewModelLoading) {
                              dirtyFlags |= 0x100L;
                      }
                      else {
                              dirtyFlags |= 0x80L;
                      }
                  }
                // read viewModel.loading ? View.VISIBLE : View.GONE
                isLoadingViewVISIBLEViewGONE = (viewModelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
      }
    }
    // The image URI, the bar's channel and the two-line text all come from the same read of
    // currentChannel.
    if ((dirtyFlags & 0x45L) != 0) {

          BindingAdapters.loadImage(this.imageView, viewModelCurrentChannelChannelPhoto_uri);
              this.layoutBar.setChannel(viewModelCurrentChannel);
              TextBindingAdapter.setText(this.channelText, viewModelCurrentChannelChannelTitleChannelChannel_number);
    }
    if ((dirtyFlags & 0x61L) != 0) {

          this.layoutBar.getRoot().setVisibility(lockVisibleViewVISIBLEViewGONE);
              this.channelText.setVisibility(lockVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x41L) != 0) {

          // The bar receives the presenter itself as its handler, null included.
          this.layoutBar.setPlayerHandler(viewModel);
              this.rootLayout.setOnClickListener(viewViewClickListener);
    }
    if ((dirtyFlags & 0x49L) != 0) {

          TextBindingAdapter.setText(this.infoText, viewModelKeywordJavaLangObjectNullViewModelKeywordTextViewAndroidStringEmptyString);
    }
    if ((dirtyFlags & 0x51L) != 0) {

          this.infoText.setVisibility(isLoadingViewVISIBLEViewGONE);
    }
    // Runs the nested bar's pending bindings last, after this pass has pushed the new channel and
    // handler into it, so the bar applies them in this same pass.
    executeBindingsOn(layoutBar);
  }
    // Listener Stub Implementations
    public static class ViewClickListener implements android.view.View.OnClickListener{
        /**
         * The presenter that clicks are forwarded to. The instance is cached in
         * mViewViewClickListener and repointed on each rebind.
         */
        private MainPresenter viewModel;

        public PlayerDrawerBindingImpl.ViewClickListener withViewModel(MainPresenter value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onMenuClick. viewModel is non-null whenever this
            // listener is attached, because executeBindings builds it only for a non-null
            // presenter.
            this.viewModel.onMenuClick(arg0);
        }
    }
}
