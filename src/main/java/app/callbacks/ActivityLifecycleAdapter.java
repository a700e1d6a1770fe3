package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import k8.l_2;

/**
 * Every callback is a no-op apart from the l_2.f check on its arguments, so subclasses override
 * only the events they need.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    l_2.f(activity, "activity");
  }

  @Override public void onActivityDestroyed(Activity activity) {
    l_2.f(activity, "activity");
  }

  @Override public void onActivityPaused(Activity activity) {
    l_2.f(activity, "activity");
  }

  @Override public void onActivityResumed(Activity activity) {
    l_2.f(activity, "activity");
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outstate) {
    l_2.f(activity, "activity");
    // This callback also checks the saved-state bundle, not just the activity.
    l_2.f(outstate, "outState");
  }

  @Override public void onActivityStarted(Activity activity) {
    l_2.f(activity, "activity");
  }

  @Override public void onActivityStopped(Activity activity) {
    l_2.f(activity, "activity");
  }
}
