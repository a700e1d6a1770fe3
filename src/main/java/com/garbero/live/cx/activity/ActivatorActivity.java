/*
 * Activates the device with a code that is typed in or read from a QR scan, then registers it and
 * opens MainActivity. A background runnable resolves the configured host names into ipAddresses,
 * and nextIp walks that list by ipIndex. The activate and register listeners share failCount:
 * after three failed responses from one address they move to the next address. A successful
 * activation starts registration straight away, and a successful registration launches
 * MainActivity and finishes this screen. An unbind dialog reuses ActivateTask with its own
 * listener, onPause cancels running tasks, and onDestroy drops pending handler posts.
 */
package com.garbero.live.cx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;
import net.ActivateResponse;
import net.ActivateTask;
import net.ActivateTask.ActivateListener;
import net.RegisterResponse;
import net.RegisterTask;
import net.RegisterTask.RegisterListener;
import net.RequestHelper;
import app.dialogs.UnbindDialog;
import app.dialogs.UnbindDialog.UnbindListener;
import util.DeviceUtil;
import util.LogUtil;
import widget.LoadingDialog;
import widget.NetworkDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ActivatorActivity extends AppCompatActivity {
    private static final String TAG = "ActivatorActivity";

    private EditText codeInput;
    private TextView activateButton;

    private Button scanButton;
    private LinearLayout resultLayout;
    private TextView resultText;
    private ImageView statusImage;

    View rootView;

    /**
     * Last code sent for activation, set from the normalized input or the scan result, and also
     * stored under "acode" in shared preferences.
     */
    private String activationCode = null;
    private String userId = "";
    private NetworkDialog networkDialog = null;
    private LoadingDialog loadingDialog;

    /**
     * Consecutive failed responses on the current address, shared by activation and registration
     * and reset to 0 whenever a new address is taken.
     */
    private int failCount = 0;

    private String inputText = null;
    /**
     * Read position in ipAddresses. The click and scan paths reset it to 0, so every new attempt
     * starts again from the first resolved address.
     */
    private int ipIndex = 0;
    private TextView tipText;

    private RegisterTask registerTask = null;
    private ActivateTask activateTask = null;
    /**
     * Starts from the "trial" intent extra. A successful activation overwrites it only when the
     * response carries a formal or a trial value.
     */
    private boolean trial = false;
    /**
     * Host names, filled in onCreate. They are resolved in list order, one host per run of
     * resolveHostsRunnable.
     */
    private List<String> hosts = new ArrayList<>();
    /**
     * Resolved addresses from every host resolved so far. The list is appended to and never
     * cleared, so later hosts add to the end.
     */
    private List<String> ipAddresses;
    private String currentHost;
    private String currentIp;
    /**
     * Index of the next host to resolve. Nothing in this class resets it, so once every host has
     * been tried, further resolution runs add nothing.
     */
    private int hostIndex = 0;

    /**
     * Runs on a plain Thread. It resolves the next host, then picks the next address from where
     * ipIndex stopped. For example, after [a, b] are used up with ipIndex at 2, resolving a host
     * that gives c makes nextIp return c.
     */
    private Runnable resolveHostsRunnable = new Runnable() {
        @Override
        public void run() {
            resolveHostIps();
            currentIp = nextIp();
            LogUtil.d(TAG, "m3AIPPosition="+ipIndex + " aaa="+currentIp);
            failCount = 0;
        }
    };

    /**
     * For ipAddresses [a, b], successive calls return a, then b, then null, advancing ipIndex from
     * 0 to 2. It returns null before onCreate has created the list.
     */
    private String nextIp() {
        if (ipAddresses == null) return null;
        if (ipAddresses.size() > 0 && ipIndex < ipAddresses.size()) {
            return ipAddresses.get(ipIndex++);
        }
        return null;
    }

    /**
     * Takes hosts[hostIndex] and advances the index before resolving. If the lookup fails it calls
     * itself for the following host, so one call keeps going until a host resolves or the list
     * runs out.
     */
    private void resolveHostIps() {
        if (hosts != null && hostIndex < hosts.size()) {
            String host = hosts.get(hostIndex);
            hostIndex++;
            try {
                //根据主机名获取其对应IP地址
                LogUtil.d(TAG, "使用InetAddress类的方法获取网站" + host + "的IP地址...");
                LogUtil.d(TAG, "总共ip个数：" + InetAddress.getAllByName(host).length);
                InetAddress[] addresses = InetAddress.getAllByName(host);
                for (int i = 0; i < addresses.length; i++) {
                    LogUtil.d(TAG, "第" + (i + 1) + "个ip：" + addresses[i].getHostAddress());
                    if (addresses[i].getHostAddress() != null) {
                        ipAddresses.add(addresses[i].getHostAddress());
                    }
                }
                // Remembered only when resolution succeeds. It is passed along with every
                // activate, register and unbind request.
                currentHost = host;
            } catch (UnknownHostException e) {
                resolveHostIps();
                LogUtil.d(TAG, "获取" + host + "的IP地址失败！没有对应的IP！");
            }
        }
    }

    private RequestHelper requestHelper = new RequestHelper();

    /**
     * Handles each activation response, either by moving on to registration or by retrying through
     * the shared failCount and address rotation.
     */
    ActivateListener activateCallback = new ActivateListener() {

        @Override
        public void onResult(final ActivateResponse response) {
            hideLoading();
            if (response == null) {
                Toast.makeText(ActivatorActivity.this, "Erro de conexão", Toast.LENGTH_SHORT).show();
                return;
            }
            Integer code = 0;
            LogUtil.d(TAG, "code=" + response.code + " info=" + response.info);
            // Success means a non-empty, all-digit code whose value is 0, such as "0". An empty or
            // non-numeric code goes to the failure branch.
            if (response.code.length() != 0 && TextUtils.isDigitsOnly(response.code) && Integer.valueOf(response.code) == code) {
                // A formal value takes priority over a trial value, and the chosen one is copied
                // into response.value. If both are empty, trial keeps its previous value.
                if (response.formalValue != null && !response.formalValue.isEmpty()) {
                    response.value = response.formalValue;
                    trial = false;
                }else if (response.trialValue != null && !response.trialValue.isEmpty()) {
                    response.value = response.trialValue;
                    trial = true;
                }

                NewDTVApp.getInstance();
                NewDTVApp.sharedPreferences.edit().putBoolean("trial", trial).commit();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivatorActivity.this, getString(R.string.activate_login), Toast.LENGTH_SHORT).show();
                    }
                });
                // Registration goes to the same address that activation just succeeded on, with an
                // empty uid.
                startRegister(currentIp, registerCallback, "");
                return;
            } else {
                failCount++;
                if (failCount < 3) {
                    LogUtil.w(TAG, "activate fail.try again mCountFail=" + failCount + " code=" + activationCode);
                } else {
                    // nextIp has already moved past the current address, so this takes the next one.
                    currentIp = nextIp();
                    if (currentIp == null) {
                        // Once every known address has failed, resolution of the next host is
                        // started in the background so that a later attempt has new addresses, and
                        // this attempt ends with the failure toast.
                        new Thread(resolveHostsRunnable).start();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivatorActivity.this, getString(R.string.activate_fail) + " " + response.info, Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });

                        return;
                    }
                    failCount = 0;
                }
                // Reached on a retry of the same address (failCount 1 or 2) or on the first try at
                // a newly chosen address.
                startActivate(currentIp, activateCallback, activationCode);
            }
        }
    };
    /**
     * Created while the activity is being constructed, so the toasts it posts run on the thread
     * that created the activity.
     */
    private Handler handler = new Handler();

    /**
     * Handles each registration response. Success leaves this screen; failure retries the same way
     * activation does, except that it never starts a new host resolution.
     */
    RegisterListener registerCallback = new RegisterListener() {

        @Override
        public void onResult(final RegisterResponse response) {
            if (response == null) {
                return;
            }
            LogUtil.d(TAG, "code=" + response.code + " info=" + response.info);
            Integer code = 0;
            if (response.code.length() != 0 && TextUtils.isDigitsOnly(response.code) && Integer.valueOf(response.code) == code) {
                hideLoading();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivatorActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                    }
                });
                // The activity opens MainActivity and finishes only after a successful
                // registration.
                Intent intent = new Intent(ActivatorActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                failCount++;
                if (failCount < 3) {
                    LogUtil.w(TAG, "register fail.try again mCountFail=" + failCount + " uid=" + userId);
                } else {
                    currentIp = nextIp();
                    if (currentIp == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivatorActivity.this, getString(R.string.register_fail) + " " + response.info, Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });
                        // for these codes, clear the stored uid
                        if (response.code.length() != 0 && TextUtils.isDigitsOnly(response.code)
                                && (Integer.valueOf(response.code) == 20100 || Integer.valueOf(response.code) == 20001)) {
                            NewDTVApp.getInstance();
                            NewDTVApp.sharedPreferencesEditor.putString("uid", "").commit();
                        }
                        return;
                    }
                    failCount = 0;
                }
                // The retry sends userId, which this class only ever sets to the empty string.
                startRegister(currentIp, registerCallback, userId);
            }
        }
    };

    /**
     * Binds the views and wires up the input, activate and scan handlers. onCreate calls it last.
     */
    protected void initViews() {
        scanButton = findViewById(R.id.active_scan);
        codeInput = findViewById(R.id.activator_input);
        resultLayout = findViewById(R.id.activate_result_re);
        statusImage = findViewById(R.id.activate_status);
        resultText = findViewById(R.id.activate_result);
        activateButton = findViewById(R.id.activator_button);
        tipText = findViewById(R.id.activator_tip);

        // Back pressed while the input has focus closes the screen instead of going to the default
        // handling.
        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
            }
        });
        // The code is read fresh from the field instead of relying on the inputText value kept by
        // the watcher.
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText = codeInput.getText().toString();
                // Spaces and hyphens are removed, then the result is trimmed and uppercased. For
                // example, " ab-12 cd" becomes "AB12CD".
                String code = normalizeCode(inputText);
                activationCode = code.trim().toUpperCase();
                LogUtil.w(TAG, "onClick CODE=" + activationCode);
                // The code is saved before any network call, so it is stored even if activation
                // fails.
                NewDTVApp.sharedPreferences.edit().putString("acode", activationCode).commit();

                showLoading();
                ipIndex = 0;
                currentIp = nextIp();
                // Nothing is sent while no address has been resolved yet: the loading dialog goes
                // and the network error shows.
                if (currentIp != null) {
                    failCount = 0;
                    startActivate(currentIp, activateCallback, activationCode);
                } else {
                    hideLoading();
                    Toast.makeText(ActivatorActivity.this, R.string.msg_neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
    }

    /**
     * Creates the dialog once and reuses it, showing it only if it is not already visible, so
     * repeated calls do not stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, R.style.Exitdialog);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            LogUtil.d(TAG, "show load");
        }
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            LogUtil.d(TAG, "hide load");
        }
    }

    /**
     * Removes every space and every '-' and keeps all other characters in order. Trimming and case
     * are left to the caller.
     */
    private String normalizeCode(String code) {
        code = code.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (code.charAt(i) != '-') {
                sb.append(code.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Without camera permission it requests the permission, and onRequestPermissionsResult calls
     * this method again once it is granted.
     */
    private void startScan() {
        // 这里进行二维码扫描的权限申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12312313);
        } else {
            startActivityForResult(new Intent(ActivatorActivity.this, CaptureActivity.class), 123123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one passed to startActivityForResult in startScan.
        if (requestCode == 123123) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            LogUtil.i(TAG, "onActivityResult:" + data);
            if (bundle == null) return;
            // A result_type of 1 means the scan produced a string. That string is used as the code
            // as it is, with no normalization, and then follows the same path as the activate
            // button.
            if (bundle.getInt("result_type") == 1) {
                activationCode = bundle.getString("result_string");
                NewDTVApp.sharedPreferences.edit().putString("acode", activationCode).commit();

                showLoading();
                ipIndex = 0;
                currentIp = nextIp();
                LogUtil.i(TAG, currentIp);
                if (currentIp != null) {
                    failCount = 0;
                    startActivate(currentIp, activateCallback, activationCode);
                } else {
                    hideLoading();
                    Toast.makeText(ActivatorActivity.this, R.string.msg_neterror, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ActivatorActivity.this, "Falha na análise do código qr", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cancels a running activation task before starting a new one, so at most one activation is
     * running at a time. The listener receives the outcome.
     */
    public void startActivate(String host, ActivateListener callback, String code) {
        LogUtil.i(TAG, "activateAuth code:"+code + " aaa:" + host);
        if (activateTask != null && activateTask.getStatus() == AsyncTask.Status.RUNNING) {
            activateTask.cancel(true);
            activateTask = null;
        }
        activateTask = new ActivateTask();
        activateTask.setListener(callback);
        // Sends the code, the last resolved host name and the chosen address, in that order. The
        // host parameter is the address.
        activateTask.execute(new String[]{code, currentHost, host});
    }

    /**
     * Same pattern as startActivate, sending the uid, the host name and the address.
     */
    public void startRegister(String host, RegisterListener callback, String uid) {
        if (registerTask != null && registerTask.getStatus() == AsyncTask.Status.RUNNING) {
            registerTask.cancel(true);
            registerTask = null;
        }
        registerTask = new RegisterTask();
        registerTask.setListener(callback);
        registerTask.execute(new String[]{uid, currentHost, host});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_activator, null);
        setContentView(rootView);

        // Sets the starting trial flag before any activation response can change it.
        trial = getIntent().getBooleanExtra("trial",false);

        hosts.add("host-one.example");
        hosts.add("host-two.example");
        // The list must exist before the resolver thread starts, because resolveHostIps adds to it
        // without a null check.
        if (ipAddresses == null) {
            ipAddresses = new ArrayList<>();
        }
        // Resolution starts at once in the background. Pressing activate before it finishes shows
        // the network error.
        new Thread(resolveHostsRunnable).start();

        findViewById(R.id.ivUnbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused after that.
                if (unbindDialog == null) {
                    unbindDialog = new UnbindDialog(new UnbindListener() {
                        @Override
                        public void onCodeSubmitted(String code) {
                            if (activateTask != null && activateTask.getStatus() == AsyncTask.Status.RUNNING) {
                                activateTask.cancel(true);
                                activateTask = null;
                            }
                            activateTask = new ActivateTask();
                            showLoading();
                            activateTask.setListener(unbindCallback);
                            // Sends an empty first element, the device id, "reset" followed by the
                            // entered code, and the host name. The loading dialog stays up until
                            // unbindCallback hides it.
                            activateTask.execute(new String[]{ "", DeviceUtil.getDeviceId(ActivatorActivity.this), "reset" + code, currentHost});

                        }
                    }, ActivatorActivity.this);
                }
                unbindDialog.show();
            }
        });
        initViews();
    }

    /**
     * Only reports the unbind outcome. It does not touch failCount, the addresses or any stored
     * preference.
     */
    ActivateListener unbindCallback = new ActivateListener() {
        @Override
        public void onResult(final ActivateResponse response) {
            hideLoading();
            if (response == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivatorActivity.this, R.string.cateory_data_loading_error, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Unlike the activation check, this accepts only the exact string "0".
                if (response.code.equals("0")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivatorActivity.this, "Desamarração bem sucedida", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivatorActivity.this, "Falha de desamarração Code:" + response.code, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    };

    private UnbindDialog unbindDialog;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels running tasks before the activity pauses, so their callbacks do not start
     * registration or navigation while it is in the background.
     */
    @Override
    protected void onPause() {
        if (registerTask != null && registerTask.getStatus() == AsyncTask.Status.RUNNING) {
            registerTask.cancel(true);
            registerTask = null;
        }

        if (activateTask != null && activateTask.getStatus() == AsyncTask.Status.RUNNING) {
            activateTask.cancel(true);
            activateTask = null;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any toast runnables still queued, so they do not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * D-pad focus between the input and the button: up from the button goes to the input, and down
     * from the input goes to the button. Every other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View view = getCurrentFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (view != null && view.getId() == R.id.activator_button) {
                        codeInput.requestFocus();
                        return true;
                    }
                } break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (view != null && view.getId() == R.id.activator_input) {
                        activateButton.requestFocus();
                        return true;
                    }
                } break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12312313) {
            // An empty result array, such as when the request is interrupted, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startScan();
            }else{
                Toast.makeText(ActivatorActivity.this, "no permission for camera", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
