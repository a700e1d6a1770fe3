/*
 * Application subclass whose onCreate sets up the process-wide state the rest of the app reads:
 * the static instance, app context helpers, the HTTP and LitePal database layers, a Glide disk
 * cache, the SharedPreferences store and the saved auth token. It also resolves the EPG server
 * address lazily. getEpgUrl and refreshEpgServer cache a URL in static fields, falling back to a
 * comma-separated server list decrypted from the "epgip" preference and split by parseEpgServers.
 * Those fallbacks read sharedPreferences, so they need onCreate to have run first.
 */
package com.garbero.live;

import util.CryptoUtils;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import com.uuzuche.lib_zxing.ZApplication;

import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import util.AppInfo;
import util.AppPrefs;

import okhttp3.logging.HttpLoggingInterceptor;

import org.litepal.LitePal;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import org.xutils.HttpConfig;

import util.AppContext;
import util.LogUtil;

public class NewDTVApp extends ZApplication {
    private static final String TAG = NewDTVApp.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onTerminate. Outside that window, getInstance throws instead
     * of returning null.
     */
    private static NewDTVApp instance;

    public HttpLoggingInterceptor loggingInterceptor;

    private String token;
    private long timestamp = 0L;
    private List<String> servers = null;
    private List<String> serverHistory = new ArrayList();

    // EPG 服务器地址
    public static String epgUrl = "";
    /**
     * Filled by refreshEpgServer with either the cached epgUrl or the first parsed server.
     */
    public static String currentEpgServer = "";
    public static List<String> epgServerList;
    /**
     * Position in epgServerList read by getEpgUrl. The reparse fallbacks in getEpgUrl and
     * refreshEpgServer set it back to 0.
     */
    private static int epgServerIndex = 0;

    public static SharedPreferences sharedPreferences;
    /**
     * One editor shared by all callers. Changes made through it are not stored until some caller
     * commits or applies them.
     */
    public static SharedPreferences.Editor sharedPreferencesEditor;

    // app全局handler
    public static Handler handler = null;

    public static String sessionKey = "";

    public static NewDTVApp getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("newDTVApp is null..");
        }
        return instance;
    }

    /**
     * Returns the cached epgUrl when it is non-empty. Otherwise it takes epgServerList at
     * epgServerIndex. When the list is null or empty, it decrypts the saved "epgip" value,
     * reparses it and uses the first entry; for example, a decrypted value of "h1,h2" gives [h1,
     * h2] and epgUrl h1. If parsing leaves no server, it throws IllegalArgumentException.
     */
    public static String getEpgUrl() {
        if (epgUrl == null || TextUtils.isEmpty(epgUrl)) {
            if (epgServerList != null && epgServerList.size() > 0) {
                LogUtil.d(TAG, "mEpgServerList.get(0) = " + epgServerList.get(epgServerIndex));
                epgUrl = epgServerList.get(epgServerIndex);
            } else {
                String epgIp = CryptoUtils.decrypt(sharedPreferences.getString("epgip", ""), "<encryption-key>");
                parseEpgServers(epgIp);

                if (epgServerList != null && epgServerList.size() > 0) {
                    LogUtil.d(TAG, "else mEpgServerList.get(0) = " + epgServerList.get(0));
                    epgServerIndex = 0;
                    epgUrl = epgServerList.get(0);
                } else {
                    throw new IllegalArgumentException("mEpgServerList is empty");
                }
            }
        }
        return epgUrl;
    }

    /**
     * Replaces epgServerList with a new list holding the non-empty comma-separated parts of epgIp.
     * A null epgIp throws NullPointerException at split.
     */
    public static void parseEpgServers(String epgIp) {
        LogUtil.i(TAG, "mEpgip=" + epgIp);
        // String.split drops trailing empty parts, and empty parts elsewhere are skipped. So
        // "a,b," and "a,,b" both yield 2 entries.
        String[] arrResponse = epgIp.split(",");
        // split never returns null, and it returns an empty array only when the input is made of
        // commas alone, such as ",,". That is the one case that reaches the else branch, which
        // stores the raw input in epgUrl and leaves epgServerList as it was. An empty input yields
        // a one-element array holding an empty part, so the list ends up empty.
        if (arrResponse != null && arrResponse.length > 0) {
            epgServerList = new ArrayList<>();
            for (String server : arrResponse) {
                if (server != null && !server.isEmpty()) {
                    epgServerList.add(server);
                }
            }
            LogUtil.i(TAG, "mEpgServerList.size" + epgServerList.size() + "--arrResponse.length=" + arrResponse.length);
        } else {
            epgUrl = epgIp;
            LogUtil.i(TAG,"mEpgServerList.size=0");
        }
    }

    /**
     * Sets currentEpgServer. A non-empty epgUrl is used as is. Otherwise the first list entry
     * becomes epgUrl with the index reset to 0; the saved "epgip" value is reparsed when the list
     * is missing or empty, and IllegalArgumentException is thrown if that still yields nothing.
     */
    public static void refreshEpgServer() {
        if (epgUrl == null || TextUtils.isEmpty(epgUrl)) {
            if (epgServerList != null && epgServerList.size() > 0) {
                epgUrl = epgServerList.get(0);
                epgServerIndex = 0;
            } else {
                String epgIp = CryptoUtils.decrypt(sharedPreferences.getString("epgip", ""), "<encryption-key>");
                parseEpgServers(epgIp);

                if (epgServerList != null && epgServerList.size() > 0) {
                    epgServerIndex = 0;
                    epgUrl = epgServerList.get(0);
                } else {
                    throw new IllegalArgumentException("mEpgServerList is empty");
                }

            }
            // epgServerIndex is 0 on both paths above, so this reads the same entry just stored in
            // epgUrl.
            currentEpgServer = epgServerList.get(epgServerIndex);
        } else {
            currentEpgServer = epgUrl;
        }
    }

    public String getToken() {
        return token;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before HttpConfig.Builder.init(getInstance()) below, which would otherwise
        // throw from getInstance.
        instance = this;
        AppContext.init(getApplicationContext());
        HttpConfig.Builder.init(getInstance());
        AppUtils.init(this);
        LitePal.initialize(this);
        SharedPreferences prefs = AppPrefs.getPrefs();
        // When the stored version name differs from the running one (a missing entry reads as the
        // empty default), the LitePal database NewLive3 is deleted. The new name is then written
        // with commit, which saves synchronously before startup continues.
        if (!prefs.getString("VERSION_NAME", "").equals(AppInfo.getVersionName())) {
            LitePal.deleteDatabase("NewLive3");
            AppPrefs.getPrefs().edit().putString("VERSION_NAME", AppInfo.getVersionName()).commit();
        }
        loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines with their headers, but not bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        GlideBuilder glideBuilder = new GlideBuilder();
        // 200L * 1024 * 1024 = 209,715,200 bytes (200 MiB) of disk cache in the app's internal
        // cache directory.
        glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(this, 200L * 1024 * 1024));
        Glide.init(this, glideBuilder);
        // Must be assigned before the token read below, which dereferences sharedPreferences.
        sharedPreferences = getSharedPreferences("newdtv_config", MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        // Restores the saved token only when setToken has not already supplied one.
        if (token == null) token = CryptoUtils.decrypt(getInstance().sharedPreferences.getString("authString", ""), "<encryption-key>");
    }

    @Override
    public void onTerminate() {
        instance = null;
        if (epgServerList != null) {
            epgServerList.clear();
            epgServerList = null;
        }
        sessionKey = null;
        super.onTerminate();
        // Ends the whole process after the superclass callback, so nothing runs after onTerminate
        // returns.
        System.exit(0);
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.i(TAG, "level=" + level);
        super.onTrimMemory(level);
    }

}
