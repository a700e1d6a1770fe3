/*
 * A single static instance keeps the application context and a list of activities kept current by
 * the lifecycle callbacks that init registers. Creating or resuming an activity moves it to the
 * end of the list, and destroying it removes it, so the last entry is the most recently resumed
 * live one. init must run before getString or getContext.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.callbacks.ActivityLifecycleAdapter;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The application context and the activities that are running, newest last.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;
    private final List<Activity> activities = new ArrayList<>();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** Keeps the application and follows its activities, so that getCurrentActivity is the top one. */
    public static void init(Context context) {
        // The Application cast below relies on the application context being the Application
        // itself.
        INSTANCE.context = context.getApplicationContext();
        ((Application) INSTANCE.context).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                INSTANCE.register(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                INSTANCE.register(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                INSTANCE.unregister(activity);
            }
        });
    }

    public static String getString(int resId) {
        return INSTANCE.context.getString(resId);
    }

    public Context getContext() {
        return context;
    }

    public void register(Activity activity) {
        // Removing first keeps each activity listed once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        // Null before any activity is created or once all of them are destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Starts from the current activity, or as a new task from the application. */
    public void startActivity(Intent intent) {
        Activity current = getCurrentActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            // The flag is added to the caller's own intent object, which addFlags returns.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
