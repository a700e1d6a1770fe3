package util;

import android.app.Activity;
import android.os.Handler;

import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;

import java.util.List;

import app.dialogs.SubscribeDialog;

/**
 * Holds the main screen while it lives and shows the programme reminders (SubscribeDialog) over
 * it. Calls may come from any thread: the dialog is used on the bound handler's thread.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private Handler handler;
    private Activity activity;
    private SubscribeDialog subscribeDialog;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void bind(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    /** Adds a reminder of the programme and shows the reminders. */
    public void addSubscription(final LiveChannel channel, final LiveEpg epg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (subscribeDialog == null) {
                    subscribeDialog = new SubscribeDialog(activity);
                }
                subscribeDialog.addSubscription(channel, epg);
                subscribeDialog.show();
            }
        });
    }

    /** Drops the reminders of these channels (a category that was locked). */
    public void removeSubscriptions(final List<LiveChannel> channels) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (subscribeDialog != null && channels != null) {
                    subscribeDialog.removeSubscriptions(channels);
                }
            }
        });
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (subscribeDialog != null) {
            subscribeDialog.disposeAndDismiss();
        }
        subscribeDialog = null;
        handler = null;
        activity = null;
    }
}
