/*
 * Base binding for a drawer screen with a video surface. It exposes the drawer root, the main
 * frame, the controls layout, an image, an info text, the surface and the nested
 * PlayerControlBaseBinding for the included bar as public final fields. It keeps the MainPresenter
 * variable in mViewModel, marked @Bindable. The concrete subclass passes every view to the
 * constructor, which forwards the binding component, root view and observed-field count to
 * ViewDataBinding.
 */
package ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.live.channel.MainPresenter;

@SuppressWarnings("unchecked")
public abstract class PlayerDrawerBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PlayerControlBaseBinding layoutBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final SurfaceView videoView;

  @Bindable
  protected MainPresenter mViewModel;

  protected PlayerDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout controlsLayout, FrameLayout mainFrame, ImageView imageView,
      PlayerControlBaseBinding layoutBar, DrawerLayout drawerLayout, TextView infoText,
      SurfaceView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlsLayout = controlsLayout;
    this.mainFrame = mainFrame;
    this.imageView = imageView;
    this.layoutBar = layoutBar;
    this.drawerLayout = drawerLayout;
    this.infoText = infoText;
    this.videoView = videoView;
  }
}
