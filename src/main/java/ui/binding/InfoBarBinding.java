/*
 * Binds an info bar's views to a LiveChannel and a MainPresenter. The channel supplies the title,
 * the number, the photo and a live_tvod marker that shows or hides infoIcon. The presenter
 * supplies the collect icon and the click handler for favLayout. Setters and observed presenter
 * fields OR bits into dirtyFlags under the object lock and request a rebind; executeBindings later
 * snapshots and clears those bits and refreshes only the views whose bits are set. Bit 1 marks a
 * new presenter, bit 2 a new channel, bit 4 a presenter change reported as field 7, and bit 8 a
 * full refresh.
 */
package ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.DrawableBindingAdapter;
import adapters.TextBindingAdapter;
import app.live.channel.MainPresenter;
import com.garbero.live.R;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.view.DigitalClockEx;
import com.garbero.live.view.RobotoBlackFontTextView;
import com.garbero.live.view.TimeSeekBar;
import adapter.BindingAdapters;

public class InfoBarBinding extends PlayerControlBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Adds view ids from the layout to the bindings array at slots 7 to 17, next to slots 0 to 6,
   * which the constructor reads as the bound views.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.info_bar, 7);
    sViewsWithIds.put(R.id.layoutTitle, 8);
    sViewsWithIds.put(R.id.bar_date, 9);
    sViewsWithIds.put(R.id.white, 10);
    sViewsWithIds.put(R.id.info_progress_re, 11);
    sViewsWithIds.put(R.id.program_start_time, 12);
    sViewsWithIds.put(R.id.program_progress, 13);
    sViewsWithIds.put(R.id.info_epg_re, 14);
    sViewsWithIds.put(R.id.current_epg, 15);
    sViewsWithIds.put(R.id.next_epg, 16);
    sViewsWithIds.put(R.id.info_bar_fav_text, 17);
  }

  private final RelativeLayout rootLayout;

  private final ImageView infoIcon;

  private final LinearLayout favLayout;

  /**
   * Created on the first pass that has a non-null presenter and re-pointed on later passes, so a
   * single click listener object is reused.
   */
  private InfoBarBinding.FavClickListener favListener;

  // Bit set of bindings that still have to be refreshed
  private long dirtyFlags;

  public InfoBarBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root view and fills an array of 18 entries that the private
    // constructor casts into the superclass views and this class's views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private InfoBarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves one observed slot, which setPlayerHandler uses for the
    // presenter.
    super(bindingComponent, root, 1
        , (RobotoBlackFontTextView) bindings[9], (RobotoBlackFontTextView) bindings[2], (RobotoBlackFontTextView) bindings[1]
        , (RobotoBlackFontTextView) bindings[15], (LinearLayout) bindings[7], (ImageView) bindings[6], (RobotoBlackFontTextView) bindings[17]
        , (LinearLayout) bindings[14], (LinearLayout) bindings[11], (LinearLayout) bindings[8]
        , (RobotoBlackFontTextView) bindings[16], (ImageView) bindings[4], (TimeSeekBar) bindings[13]
        , (RobotoBlackFontTextView) bindings[12], (DigitalClockEx) bindings[10]);
    // Sets every bit so all bindings start dirty; invalidateAll at the end of the constructor then
    // replaces this value with 8.
    this.dirtyFlags = -1L;
    this.subtitle.setTag(null);
    this.timeStart.setTag(null);
    this.logo.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.infoIcon = (ImageView) bindings[3];
    this.infoIcon.setTag(null);
    this.favLayout = (LinearLayout) bindings[5];
    this.favLayout.setTag(null);
    this.icon.setTag(null);
    // Links the root view to this binding so the binding can be looked up from the view.
    this.setRootTag(root);
    this.invalidateAll();
  }

  /**
   * Reached through onFieldChange when the registered presenter notifies. fieldId 0 means all
   * properties changed and sets bit 1. fieldId 7 sets bit 4. Any other id returns false, and no
   * rebind happens.
   */
  private boolean onHandlerChanged(MainPresenter Handler, int fieldId) {
    boolean result;
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1L;
      }

      result = true;
    } else if (fieldId == 7) {
      synchronized(this) {
        this.dirtyFlags |= 4L;
      }

      result = true;
    } else {
      result = false;
    }

    return result;
  }
    @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      boolean result;
      if (this.dirtyFlags != 0L) {
        result = true;
      } else {
        result = false;
      }

      return result;
    }
  }

    @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 8L;
    }

    this.requestRebind();
  }

    @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean rebindResult;
    switch(localFieldId) {
      case 0:
        rebindResult = this.onHandlerChanged((MainPresenter) object, fieldId);
        break;

      default:
        rebindResult = false;
    }

    return rebindResult;
  }

    @Override
  public boolean setVariable(int variableId, Object variableValue) {
    boolean variableSet = true;
    if (26 == variableId) {
      this.setPlayerHandler((MainPresenter) variableValue);
    } else if (3 == variableId) {
      this.setChannel((LiveChannel) variableValue);
    } else {
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  public void setChannel(@Nullable LiveChannel Channel) {
    this.channel = Channel;
    synchronized(this) {
      this.dirtyFlags |= 2L;
    }

    this.notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setPlayerHandler(@Nullable MainPresenter PlayerHandler) {
    // Moves observation from the previous presenter to this one, so its property changes reach
    // onFieldChange under local field 0; a null presenter simply ends observation.
    this.updateRegistration(0, PlayerHandler);
    this.handler = PlayerHandler;
    synchronized(this) {
      this.dirtyFlags |= 1L;
    }

    this.notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshot and clear under the lock, so bits that a setter sets during this pass start another
    // rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    MainPresenter handler = this.handler;
    LiveChannel channel = this.channel;
    InfoBarBinding.FavClickListener handlerOnCollectClickAndroidxDatabindingViewDataBindingNullableHandlerFavListener = null;
    String channelChannelNumber = null;
    LiveChannel handlerCurrentChannel = null;
    Drawable handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot = null;
    int viewVisible = 0;
    boolean channelIsTvod = false;
    boolean channelLiveTvodEq2 = false;
    boolean channelIsTvodPaid = false;
    String channelPhotoUri = null;
    String channelTitle = null;
    boolean handlerCurrentChannelIsCollect = false;
    // Mask 13 covers bits 1, 4 and 8: a new presenter, a field 7 change, or a full refresh all
    // recompute the collect icon.
    long flag = dirtyFlags & 13L;
    int handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot1;
    if (flag != 0L) {
      // Mask 9 leaves out bit 4, so a field 7 change on its own keeps the existing click listener.
      if ((dirtyFlags & 9L) != 0L) {
        // With a null presenter the listener local stays null, and favLayout's click listener is
        // cleared further down.
        if (handler != null) {
          if (this.favListener == null) {
            this.favListener = new InfoBarBinding.FavClickListener();
          }

          handlerOnCollectClickAndroidxDatabindingViewDataBindingNullableHandlerFavListener = this.favListener.bind(handler);
        }
      }

      if (handler != null) {
        handlerCurrentChannel = handler.currentChannel;
      }

      // If the presenter or its currentChannel is null, isCollect stays false and the
      // ic_collect_not icon is chosen.
      if (handlerCurrentChannel != null) {
        handlerCurrentChannelIsCollect = handlerCurrentChannel.isCollect();
      }

      // Bits 16 and above are set only on the local copy to record which branch was taken. Of
      // these, only bit 64 is read again, and all of them are dropped when the pass ends.
      if (flag != 0L) {
        if (handlerCurrentChannelIsCollect) {
          dirtyFlags |= 32L;
        } else {
          dirtyFlags |= 16L;
        }
      }

      if (handlerCurrentChannelIsCollect) {
        handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot1 = R.mipmap.ic_collect;
      } else {
        handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot1 = R.mipmap.ic_collect_not;
      }

      // The icon is resolved through the root view's Context on each pass that matches mask 13.
      handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot = ContextCompat.getDrawable(this.getRoot().getContext(), handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot1);
    }

    // Mask 10 covers bits 2 and 8: a new channel or a full refresh.
    flag = dirtyFlags & 10L;
    int channelLiveTvod = 0;
    if (flag != 0L) {
      int channelNumber = 0;
      // A null channel leaves number 0, a null title and photo, and live_tvod 0, so timeStart
      // shows "0" and infoIcon ends up GONE.
      if (channel != null) {
        channelNumber = channel.getChannel_number();
        channelTitle = channel.getTitle();
        channelLiveTvod = channel.getLive_tvod();
        channelPhotoUri = channel.getPhoto_uri();
      }

      channelChannelNumber = String.valueOf(channelNumber);
      channelIsTvod = channelLiveTvod == 1;
      if (flag != 0L) {
        if (channelIsTvod) {
          dirtyFlags |= 128L;
        } else {
          dirtyFlags |= 64L;
        }
      }
    }

    // Bit 64 is set only when live_tvod is not 1, so the comparison with 2 runs only in that case.
    if ((dirtyFlags & 64L) != 0L) {
      channelLiveTvodEq2 = channelLiveTvod == 2;
    }

    flag = dirtyFlags & 10L;
    // infoIcon is visible for live_tvod 1 or 2. For example, value 2 takes the bit 64 path, sets
    // channelLiveTvodEq2, and gives VISIBLE; value 0 gives GONE.
    if (flag != 0L) {
      if (channelIsTvod) {
        channelIsTvodPaid = true;
      } else {
        channelIsTvodPaid = channelLiveTvodEq2;
      }

      if (flag != 0L) {
        if (channelIsTvodPaid) {
          dirtyFlags |= 512L;
        } else {
          dirtyFlags |= 256L;
        }
      }

      if (channelIsTvodPaid) {
        viewVisible = View.VISIBLE;
      } else {
        viewVisible = View.GONE;
      }
    }

    // The title goes to subtitle, the channel number as text goes to timeStart, and the photo URI
    // is loaded into icon.
    if ((dirtyFlags & 10L) != 0L) {
      TextBindingAdapter.setText(this.subtitle, channelTitle);
      TextBindingAdapter.setText(this.timeStart, channelChannelNumber);
      this.infoIcon.setVisibility(viewVisible);
      BindingAdapters.loadImage(this.icon, channelPhotoUri);
    }

    if ((dirtyFlags & 13L) != 0L) {
      DrawableBindingAdapter.setDrawable(this.logo, handlerCurrentChannelIsCollectDrawableIcCollectIcCollectNot);
    }

    // When no presenter is bound, this sets null and removes any earlier listener.
    if ((dirtyFlags & 9L) != 0L) {
      this.favLayout.setOnClickListener(handlerOnCollectClickAndroidxDatabindingViewDataBindingNullableHandlerFavListener);
    }
  }

  /**
   * One instance is kept per binding and re-pointed at each new presenter through bind.
   */
  public static class FavClickListener implements View.OnClickListener {
    private MainPresenter handler;

    public InfoBarBinding.FavClickListener bind(MainPresenter handler) {
      this.handler = handler;
      // Returning null for a null presenter lets executeBindings clear the view's listener instead
      // of installing one whose onClick would dereference null.
      return handler == null ? null : this;
    }

        @Override
    public void onClick(View arg0) {
      this.handler.onCollectClick(arg0);
    }
  }
}
