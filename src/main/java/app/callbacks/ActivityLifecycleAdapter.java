/*
 * Abstract base for listeners registered with an Application for activity lifecycle events; each
 * of the seven callbacks only rejects null arguments, so a subclass can override any of them
 * without calling super.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every callback is a no-op apart from Kotlin's null check on its arguments, so subclasses override
 * only the events they need.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
  /**
   * savedInstanceState is not checked because it is null when the activity is created without
   * saved state.
   */
  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override public void onActivityDestroyed(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override public void onActivityPaused(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override public void onActivityResumed(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  /**
   * Both arguments are checked, so a null bundle also throws, with "outState" as the name in the
   * message.
   */
  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outstate) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(outstate, "outState");
  }

  @Override public void onActivityStarted(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override public void onActivityStopped(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }
}
