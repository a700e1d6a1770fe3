/*
 * Runs the app's startup sign-in. A background thread resolves each server host name in turn to
 * IPv4 addresses, and the code then walks those addresses, first activating the stored activation
 * code and, once that succeeds, registering before it opens MainActivity. The resolve runnable and
 * both listeners share resolvedIps, ipIndex, hostIndex, currentHost and failCount as one retry
 * cursor. A failed call is retried once on the same address, then moves to the next address, then
 * to the next host name, whose resolution starts again from activation. A connectivity receiver
 * registered in onCreate and unregistered in onDestroy shows or hides a network dialog.
 */
package com.garbero.live.module.welcome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;
import com.garbero.live.cx.activity.ActivatorActivity;
import com.garbero.live.cx.activity.MainActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;
import net.ActivateResponse;
import net.ActivateTask;
import net.RegisterResponse;
import net.RegisterTask;
import util.DeviceUtil;
import util.LogUtil;
import widget.LoadingDialog;
import widget.MessageDialog;
import widget.NetworkDialog;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = "WelcomeActivity";

    private LoadingDialog loadingDialog;

    /**
     * Holds only the first resolve thread; later host names are resolved on threads started
     * directly from resolveRunnable and the listeners.
     */
    private Thread workThread;

    private ImageView backgroundView;
    private TextView deviceIdText;
    private RegisterTask registerTask=null;
    private ActivateTask activateTask=null;
    /**
     * Counts failures in a row on the current address and is shared by activation and
     * registration: the first failure retries the same address, and the second moves on and resets
     * it to 0. Activation success does not reset it, so registration after a retried activation
     * starts at 1.
     */
    private  int failCount = 0;
    /**
     * Read from the "acode" preference in onCreate; when it is empty, resolveRunnable sends the
     * device to ActivatorActivity without contacting a server.
     */
    private String activationCode ="";

    private MessageDialog alertDialog;
    /**
     * Holds the IPv4 addresses of hostNames[hostIndex], and ipIndex is the position of the next
     * unused one, advanced only by nextIp.
     */
    private List<String> resolvedIps = new ArrayList<>();
    private int ipIndex = 0;
    /**
     * Holds the address currently in use, an IP string from nextIp or null once the list is used
     * up; resolveRunnable replaces the initial value before any task starts.
     */
    private String currentHost = "server1.example";
    private boolean checked = false;
    private NetworkDialog networkDialog=null;
    /**
     * Tried in order; each branch that increments hostIndex compares it with the size before the
     * list is indexed again.
     */
    private List<String> hostNames = new ArrayList<>();
    private int hostIndex = 0;
    private void setupLayout() {

    }
    //开启子线程，以便主线程不阻塞
    private Runnable resolveRunnable = new Runnable() {
        @Override
        public void run() {
            // 获取IP列表，例如通过DNS解析
            resolvedIps.clear();
            // The address list is rebuilt for the current hostIndex, so the cursor must restart at
            // 0 or nextIp would keep the old position.
            ipIndex = 0;

            if (hostIndex < hostNames.size()) {
                resolveHost(hostNames.get(hostIndex));
            }
            // With two resolved addresses this returns the first and leaves ipIndex at 1; the
            // branch below resets it and takes the first again, so activation still starts on the
            // first address.
            currentHost = nextIp();
            LogUtil.debug(TAG, "m3AIPPosition="+ipIndex);

            failCount = 0;
            if (activationCode!=null && !TextUtils.isEmpty(activationCode)) {

                LogUtil.debug(TAG,"no uid,check had activated?");
                ipIndex = 0;
                currentHost = nextIp();
                // Null means the host name gave no IPv4 address or failed to resolve, so the next
                // host name is tried instead.
                if (currentHost != null) {
                    startActivateTask(currentHost, activateListener,activationCode);
                } else {
                    resolvedIps.clear();
                    ipIndex = 0;
                    hostIndex++;
                    // The next host name is resolved in turn. The network error toast appears only
                    // after the last one, with the loading dialog hidden. It is posted because this
                    // runs off the main thread.
                    if (hostIndex >= hostNames.size()) {
                        deviceIdText.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.msg_neterror), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        new Thread(resolveRunnable).start();
                    }
                }
            } else {
                LogUtil.error(TAG, "111111");

                Intent intent = new Intent(WelcomeActivity.this, ActivatorActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }
    };
    ActivateTask.ActivateListener activateListener = new ActivateTask.ActivateListener() {
        // Keeps the last numeric code starting with 9 across callbacks and passes it to the
        // failure dialog; other codes leave an earlier value in place.
        String errorCode = null;
        @Override
        public void onResult(final ActivateResponse response) {
            dismissLoading();
            if (response == null)
                return;
                LogUtil.error(TAG, hostIndex+" ");
                LogUtil.debug(TAG, "code="+response.code+" info="+response.info);
                // Any code other than the number 0 is a failure; the length test is needed because
                // isNumeric returns true for an empty string.
                if (response.code.length()==0 || !isNumeric(response.code) || Integer.valueOf(response.code) != 0)//0:请求成功
                {
                    failCount++;
                    // Code 44 is not retried. Other failures retry once here, then try the next
                    // address, then the next host name, and open ActivatorActivity only after the
                    // last host.
                    if (response.code.length()==0 || !isNumeric(response.code) || Integer.valueOf(response.code) != 44) {
                        if (failCount < 2) {
                            LogUtil.warn(TAG, "activate fail.try again mCountFail=" + failCount  + " code=" + activationCode);
                            // failCount is 1 at this point, so a second failure on this address
                            // takes the else branch.
                            startActivateTask(currentHost, activateListener, activationCode);
                        } else {
                            currentHost = nextIp();
                            if (currentHost != null) {
                                failCount = 0;
                                startActivateTask(currentHost, activateListener, activationCode);
                                return;
                            } else {
                                hostIndex++;
                                if (hostIndex < hostNames.size()) {
                                    LogUtil.error(TAG, "newThread1");
                                    // Resolving the next host restarts the whole sequence,
                                    // activation included, on that host's first address.
                                    new Thread(resolveRunnable).start();
                                    return;
                                }
                                dismissLoading();
                                LogUtil.error(TAG, "222222");
                                Intent intent = new Intent(WelcomeActivity.this, ActivatorActivity.class);
                                startActivity(intent);
                                WelcomeActivity.this.finish();
                            }
                        }
                    }
                    // Reached after code 44, after the first retry was started, or after
                    // ActivatorActivity was opened; in each of these cases the failure dialog
                    // below is still posted.
                    if (response.code.startsWith("9") && isNumeric(response.code)) {
                        errorCode = response.code;
                    }
                    // Code 1009 also switches the main view's background to an error image.
                    if("1009".equals(response.code)){

                        ToastUtil.show("falta ativar");
                        findViewById(R.id.mainView).setBackgroundResource(R.mipmap.erro1);
                    }
                    // Posting through a view builds the dialog on the main thread; a dialog still
                    // showing is closed first, so only one stays on screen.
                    deviceIdText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (WelcomeActivity.this.alertDialog != null && WelcomeActivity.this.alertDialog.isShowing()) {
                                WelcomeActivity.this.alertDialog.dismiss();
                            }
                            alertDialog = new MessageDialog(WelcomeActivity.this, R.style.dialog, getString(R.string.activate_fail)+response.code, errorCode);
                            alertDialog.show();
                        }
                    });
                } else {
                    deviceIdText.post(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.show(getString(R.string.activate_login));
                        }
                    });
                    // Registration follows on the same address with an empty uid, while its own
                    // retries pass activationCode instead.
                    startRegisterTask(currentHost, registerListener, "");
                }
            }
        };
    RegisterTask.RegisterListener registerListener = new RegisterTask.RegisterListener() {
        String errorCode = null;
        @Override
        public void onResult(RegisterResponse response) {
            dismissLoading();
            if (response == null)
                return;
                LogUtil.debug(TAG, "code="+response.code+" info="+response.info);
                // Same success test as activation: only a non-empty all-digit code equal to 0
                // counts as success.
                if (response.code.isEmpty() || !isNumeric(response.code) || Integer.parseInt(response.code) != 0)//0:请求成功
                {
                    failCount++;
                    // Code 44 only shows the trial error toast, with no retry and no dialog.
                    if (!response.code.isEmpty() && isNumeric(response.code) && Integer.parseInt(response.code) == 44) {
                        dismissLoading();
                        ToastUtil.show(getString(R.string.trial_error));
                    }
                    else {
                        // On the first failure, control falls through to the start call below and
                        // retries the same address.
                        if (failCount < 2) {
                            LogUtil.warn(TAG, "register fail.try again mCountFail=" + failCount + " uid=" + activationCode);
                        } else {
                            currentHost = nextIp();
                            // When no address is left, the next host name is tried from activation
                            // onward; after the last host, the register failure dialog is shown
                            // and the flow stops.
                            if (currentHost == null) {
                                hostIndex++;
                                if (hostIndex < hostNames.size()) {
                                    LogUtil.error(TAG, "newThread2");
                                    new Thread(resolveRunnable).start();
                                    return;
                                }
                                dismissLoading();
                                ipIndex = 0;
                                if (response.code.startsWith("9") && isNumeric(response.code)) {
                                    errorCode = response.code;
                                }
                                deviceIdText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WelcomeActivity.this.alertDialog != null && WelcomeActivity.this.alertDialog.isShowing()) {
                                            WelcomeActivity.this.alertDialog.dismiss();
                                        }
                                        alertDialog = new MessageDialog(WelcomeActivity.this, R.style.dialog, getString(R.string.register_fail)+response.code, errorCode);
                                        alertDialog.show();
                                    }
                                });
                                return;
                            }
                            // A fresh address gets its own retry.
                            failCount = 0;
                        }
                        startRegisterTask(currentHost, registerListener, activationCode);
                    }
                } else {
                    LogUtil.debug(TAG, "Login Success :" + System.currentTimeMillis());
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            }
        };
    /**
     * Blocks on a DNS lookup, so it is called only from resolveRunnable's thread. Only 4-byte
     * (IPv4) addresses are appended; an unknown host is logged and leaves the list empty, which
     * nextIp then reports as null.
     */
    private void resolveHost(String host) {
        try {
            LogUtil.debug(TAG, "使用InetAddress类的方法获取网站" + host + "的IP地址,now:" + System.currentTimeMillis());
            InetAddress[] addresses = InetAddress.getAllByName(host);

            for (int i = 0; i < addresses.length; i++) {
                LogUtil.debug(TAG, "第" + (i + 1) + "个ip：" + addresses[i].getHostAddress());
                if(addresses[i].getHostAddress()!=null) {
                    if (addresses[i].getAddress().length == 4) {
                        resolvedIps.add(addresses[i].getHostAddress());
                    }
                }
            }
            // Hands the list of host names, not the resolved addresses, to the application object.
            NewDTVApp.getInstance().setServers(hostNames);

            LogUtil.debug(TAG, "总共ip个数：" + addresses.length+" now:" + System.currentTimeMillis());
        } catch (UnknownHostException e) {
            LogUtil.debug(TAG, "获取" + host + "的IP地址失败！没有对应的IP！");
        }
    }

    /**
     * Returns resolvedIps[ipIndex] and advances the index, or null when the list is empty or used
     * up; with two addresses, successive calls give the first, the second, then null.
     */
    private String nextIp() {
        if (resolvedIps.isEmpty() || ipIndex >= resolvedIps.size()) {
            return null; // no more
        }
        return resolvedIps.get(ipIndex++);
    }

    /**
     * 隐藏加载框
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
                LogUtil.debug(TAG, "hide load");
            }
        }
    }

    /**
     * Scans backwards from the last character and returns false at the first non-digit, so "044"
     * gives true while "4a" stops at 'a' and gives false. An empty string returns true, which is
     * why callers check emptiness separately, and Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * The loading dialog is shown before the work leaves the main thread, and the task listeners
     * dismiss it when a server answers.
     */
    private void startResolving() {
        showLoading();
        workThread = new Thread(resolveRunnable);
        workThread.start();
    }
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }
    /**
     * 显示加载框
     */
    private void showLoading() {
        // The dialog is created once and then reused; onDestroy drops the reference.
        if (loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, R.style.Exitdialog);
        }

        if (loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
            LogUtil.debug(TAG, "show load");
        }
    }
    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }
    // 开启异步线程，访问网络，对用户账户激活
    public void startActivateTask(String url, ActivateTask.ActivateListener listener, String acode) {
        // hostIndex must be within hostNames here, since the host name is read for both the log
        // and the task arguments.
        LogUtil.error(TAG,url+"  "+hostNames.get(hostIndex)+" "+acode);
        // A task still RUNNING is cancelled before a new one is made; an AsyncTask can be executed
        // only once, so each attempt creates a new task.
        if (activateTask != null && activateTask.getStatus() == AsyncTask.Status.RUNNING) {
            activateTask.cancel(true);
            activateTask = null;
        }
        activateTask = new ActivateTask();
        activateTask.setListener(listener);
        // The arguments are passed in the order activation code, host name, address.
        activateTask.execute(new String[]{acode,hostNames.get(hostIndex),url});
    }
    // 开启异步线程，访问网络，对用户账户进行登录
    public void startRegisterTask(String url, RegisterTask.RegisterListener listener, String uid) {
        if (registerTask != null && registerTask.getStatus() == AsyncTask.Status.RUNNING) {
            registerTask.cancel(true);
            registerTask = null;
        }
        registerTask = new RegisterTask();
        registerTask.setListener(listener);
        // The arguments follow the same order as activation: uid, host name, address.
        registerTask.execute(new String[]{uid,hostNames.get(hostIndex),url});
    }
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "onCreate now:" + System.currentTimeMillis());
        // The host names must be in place before startResolving, because the runnable indexes
        // hostNames by hostIndex.
        hostNames.add("server1.example");
        hostNames.add("server2.example");
        setContentView(R.layout.activity_welcome);
        // deviceIdText must be assigned before resolving starts, because the background work posts
        // to the main thread through it.
        deviceIdText = findViewById(R.id.tvMac);
        activationCode = NewDTVApp.sharedPreferences.getString("acode", "");
        String deviceId = DeviceUtil.getDeviceId(this);
        deviceId+="\n"+ activationCode;
        deviceIdText.setText( "DeviceId:" +deviceId);
        registerNetworkReceiver();
        // One-time reset: the flag defaults to true, so the first launch empties the stored uid
        // and writes the flag false, and later launches skip this step.
        if (NewDTVApp.sharedPreferences.getBoolean("clear4", true)){
            NewDTVApp.sharedPreferences.edit().putString("uid", "").apply();
            NewDTVApp.sharedPreferences.edit().putBoolean("clear4", false).apply();
        }
        backgroundView = findViewById(R.id.ivBg);
        setupLayout();
        startResolving();
    }
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                    // An available network only closes the network dialog; resolving is not
                    // restarted here.
                    if (activeNetwork != null && activeNetwork.isAvailable()) {
                        LogUtil.debug(TAG, "NET UP  network is ok.");
                        if (networkDialog != null && networkDialog.isShowing()) {
                            networkDialog.dismiss();
                        }
                    }
                    else {
                        // Without a network, the loading dialog is hidden and the network dialog
                        // is shown; it is created once with its two button listeners and reused
                        // after that.
                        dismissLoading();
                        LogUtil.error(TAG, "NET DOWN");
                        if (networkDialog == null) {
                            LogUtil.error(TAG, "mDlg == null NET DOWN");
                            networkDialog = new NetworkDialog(WelcomeActivity.this, R.style.dialog);
                            networkDialog.setExitListener(exitClickListener);
                            networkDialog.setSettingsListener(settingsClickListener);
                            networkDialog.show();
                        }
                        else {
                            LogUtil.error(TAG, "mDlg != null NET DOWN");
                            networkDialog.show();
                        }
                    }
                }
            }
            catch (Exception e) {
                // Any exception here, such as one from a null action or service, is only logged.
                LogUtil.error(TAG, "error");
            }
        }
    };
    private NetworkDialog.DialogButtonListener exitClickListener = new NetworkDialog.DialogButtonListener() {
        @Override
        public void onClick(Dialog dialog, View v) {
            // The dialog and this activity are closed only when a dialog exists.
            if (networkDialog != null) {
                networkDialog.dismiss();
                finish();
            }
        }
    };
    private NetworkDialog.DialogButtonListener settingsClickListener = new NetworkDialog.DialogButtonListener() {
        @Override
        public void onClick(Dialog dialog, View v) {
            Intent intent = new Intent();
            // Opens the system Settings app by its explicit component name.
            intent.setClassName("com.android.settings", "com.android.settings.Settings");
            startActivity(intent);
            if (networkDialog != null) {
                networkDialog.dismiss();
                // Dropping the reference makes the next network loss build a new dialog with fresh
                // listeners.
                networkDialog = null;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, and the receiver is
        // unregistered to match registerNetworkReceiver in onCreate.
        dismissLoading();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        unregisterNetworkReceiver();
        loadingDialog = null;
        super.onDestroy();
    }
}
