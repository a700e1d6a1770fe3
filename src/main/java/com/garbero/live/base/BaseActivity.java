/*
 * Base activity that runs a periodic self-update check and passes speaker broadcasts on to
 * subclasses. onCreate reads the installed version code, registers the download receiver and
 * starts a check. The UpdateChecker answers through onUpdateChecked or onCheckFailed, which queue
 * the next check on the handler five minutes later. The static update fields are shared by every
 * instance. Speaker broadcasts are registered in onStart and onResume, unregistered in onPause and
 * handed to the overridable onSpeakerCommand.
 */
package com.garbero.live.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.garbero.live.mvp.bean.ApkInfoItem;

import callback.UpdateCallback;
import org.greenrobot.eventbus.Subscribe;
import util.LogUtil;
import update.UpdateChecker;

public abstract class BaseActivity extends AppCompatActivity implements UpdateCallback {
    private static final String TAG = "BaseActivity";
    //Activity是否可更新了
    private boolean updateChecked = false;

    //所有继承本Activity的页面，都将具有版本检查功能
    private UpdateChecker updateChecker = new UpdateChecker(this);
    
    private int versionCode = 0;

    /**
     * Picks what to do with a check result. A newer version with an APK path either requeues a
     * recheck when that same version is already pending, stops for modes 1 and 2, or records the
     * version. An equal or older version, or a missing path, queues another check in 300000 ms (5
     * × 60 × 1000, five minutes). A null result queues nothing. Example: installed 10, server 12
     * with a path, mode 0 and nothing pending stores 12 in pendingVersionCode.
     */
    @Override
    public void onUpdateChecked(ApkInfoItem versionInfo, int mode) {
        if (versionInfo != null) {
            updateMode = mode;
            LogUtil.i(TAG, "CHECK_UPDATE versioncode=" + versionCode + " updateInfo.getVersioncode()=" + versionInfo.getVersioncode());
            if ((versionCode < Integer.valueOf(versionInfo.getVersioncode()))
                    && (versionInfo.getApk_path() != null)) {

                if (updatePending && pendingVersionCode == Integer.valueOf(versionInfo.getVersioncode())) {
                    handler.postDelayed(recheckUpdateTask, 5 * 60 * 1000);
                    return;
                }

                if (updateMode == 1 || updateMode == 2) {
                    return;
                }

                pendingVersionCode = Integer.valueOf(versionInfo.getVersioncode());
            } else {
                //已经是最新的apk版本了
                handler.postDelayed(recheckUpdateTask, 5 * 60 * 1000);
            }
        }

    }

    /**
     * Runs a non-initial check; the null test is needed because onDestroy sets updateChecker to
     * null.
     */
    private Runnable recheckUpdateTask = () -> {
        if (updateChecker != null) {
            updateChecker.checkUpdate(false);
        }
    };

    /**
     * Built with the activity, so it posts to the looper of the constructing thread;
     * removeCallbacksAndMessages(null) in onPause and onDestroy drops every queued recheck.
     */
    private Handler handler = new Handler();

    /**
     * Every failure, whatever retryCount is, queues a fresh check five minutes later.
     */
    @Override
    public void onCheckFailed(String reason, int retryCount) {
        handler.postDelayed(recheckUpdateTask, 5 * 60 * 1000);
    }

    /**
     * Static, so these outlive this instance and are seen by all subclasses alike.
     */
    public static int pendingVersionCode = 0;
    public static boolean updatePending = false;
    public static int updateMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("BaseActivity","class name activity: "+getClass().getName());

        IntentFilter filter = new IntentFilter();
        filter.addAction("WonderfulVideo.download.compelet");
        filter.addAction("WonderfulVideo.download.failed");
        registerReceiver(downloadReceiver, filter);

        versionCode = getVersionCode(this);
        updateChecker.checkUpdate(true);
    }

    @Override
    protected void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        updateChecker.release();
        // Queued rechecks are removed before updateChecker is nulled, so none of them runs against
        // the released checker.
        handler.removeCallbacksAndMessages(null);
        updateChecker = null;

        Glide.get(getApplicationContext()).clearMemory();

        super.onDestroy();

    }

    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
        // Undoes the speaker registration; clearing the handler also cancels any queued
        // five-minute recheck.
        unregisterReceiver(speakerReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

        IntentFilter filterInput = new IntentFilter("wonderfulvideohls.speaker.input");
        filterInput.addAction("wonderfulvideohls.speaker.play");
        this.registerReceiver(speakerReceiver, filterInput);

    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("wonderfulvideohls.speaker.input");
        filter.addAction("wonderfulvideohls.speaker.play");
        this.registerReceiver(speakerReceiver, filter);

    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.d(TAG, "level=" + level);
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN the UI is no longer visible, so Glide's whole memory cache is
        // dropped; every level, this one included, is then handed to Glide's own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }

        // 会在内存不足的时候，执行一些回收操作。
        Glide.get(this).trimMemory(level);
    }

    /**
     * An input broadcast becomes ("search", code extra); a play broadcast passes its action and
     * PlayIndex extras; any other action does nothing.
     */
    private BroadcastReceiver speakerReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.d(TAG, "action:" + intent.getAction());
            if (intent.getAction().equals("wonderfulvideohls.speaker.input"))
            {
                String code = intent.getStringExtra("code");
                LogUtil.i(TAG, "SPK INPUT code:" + code);
                onSpeakerCommand("search", code);
            }
            else
            {
                if (intent.getAction().equals("wonderfulvideohls.speaker.play"))
                {
                    String action = intent.getStringExtra("action");
                    String index = intent.getStringExtra("PlayIndex");
                    LogUtil.i(TAG, "SPK PLAY action:" + action + " index:" + index);
                    onSpeakerCommand(action, index);
                }
            }
        }
    };

    /**
     * Empty hook for subclasses; both arguments come from getStringExtra and are null when the
     * extra is missing.
     */
    protected void onSpeakerCommand(String action, String index){

    }

    /**
     * Logs the download outcome; on completion it also reads the ApkInfoItem serialized in the apk
     * extra.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WonderfulVideo.download.compelet")) {
                LogUtil.i(TAG, "DOWNLOAD_ACTION_COMPELETE!!!");

                ApkInfoItem apkInfo = (ApkInfoItem) intent.getSerializableExtra("apk");

            } else if (intent.getAction().equals("WonderfulVideo.download.failed")) {
                LogUtil.i(TAG, "DOWNLOAD_ACTION_FAILED!!!");

            }
        }
    };

    /**
     * EventBus subscriber accepting an event of any type; it does nothing here.
     */
    @Subscribe
    public void onEvent(Object object){
    }

    /**
     * If the package lookup throws NameNotFoundException this returns 0, so any positive server
     * version, such as 5, compares as newer.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
