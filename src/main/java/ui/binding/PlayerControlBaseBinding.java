/*
 * Abstract data-binding base for the player controls that exposes fifteen public views (titles,
 * times, panels, clocks, logo, icon and a time seek bar) and keeps the current live channel and
 * main presenter. Concrete bindings resolve the views, pass them to the constructor, and must
 * implement the two abstract setters that replace the presenter and channel.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.MainPresenter;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.view.DigitalClockEx;
import com.garbero.live.view.RobotoBlackFontTextView;
import com.garbero.live.view.TimeSeekBar;

public abstract class PlayerControlBaseBinding extends ViewDataBinding {
  @NonNull
  public final RobotoBlackFontTextView title;
  @NonNull
  public final RobotoBlackFontTextView subtitle;
  @NonNull
  public final RobotoBlackFontTextView timeStart;
  @NonNull
  public final RobotoBlackFontTextView timeEnd;
  @NonNull
  public final LinearLayout controls;
  @NonNull
  public final ImageView logo;
  @NonNull
  public final RobotoBlackFontTextView clock;
  @NonNull
  public final LinearLayout leftPanel;
  @NonNull
  public final LinearLayout centerPanel;
  @NonNull
  public final LinearLayout rightPanel;
  @NonNull
  public final RobotoBlackFontTextView progressLabel;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TimeSeekBar seekBar;
  @NonNull
  public final RobotoBlackFontTextView progressTime;
  @NonNull
  public final DigitalClockEx digitalClock;
  protected LiveChannel channel;
  protected MainPresenter handler;
  /**
   * Each argument is stored in the field of the same name; several text views share one type, so a
   * subclass passing them in the wrong order would compile and silently swap them.
   */
  protected PlayerControlBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RobotoBlackFontTextView title, RobotoBlackFontTextView subtitle,
      RobotoBlackFontTextView timeStart, RobotoBlackFontTextView timeEnd,
      LinearLayout controls, ImageView logo, RobotoBlackFontTextView clock,
      LinearLayout leftPanel, LinearLayout centerPanel, LinearLayout rightPanel,
      RobotoBlackFontTextView progressLabel, ImageView icon, TimeSeekBar seekBar,
      RobotoBlackFontTextView progressTime, DigitalClockEx digitalClock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.timeStart = timeStart;
    this.timeEnd = timeEnd;
    this.controls = controls;
    this.logo = logo;
    this.clock = clock;
    this.leftPanel = leftPanel;
    this.centerPanel = centerPanel;
    this.rightPanel = rightPanel;
    this.progressLabel = progressLabel;
    this.icon = icon;
    this.seekBar = seekBar;
    this.progressTime = progressTime;
    this.digitalClock = digitalClock;
  }
  /**
   * Both setters are abstract, so each concrete binding decides how a new presenter or channel is
   * stored and when its views refresh.
   */
  public abstract void setPlayerHandler(@Nullable MainPresenter handler);
  public abstract void setChannel(@Nullable LiveChannel channel);
}
