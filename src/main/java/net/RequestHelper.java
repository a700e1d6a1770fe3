package net;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import util.LogUtil;

/**
 * Sends the activation server's requests: a GET of http://address:port/path?query whose JSON reply
 * is read into the given class.
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    /** The activation server's port; a setting, so that runs can point it at a local server. */
    public static int port = 80;

    /** Returns the parsed reply, or null when the server can't be reached or answers no JSON. */
    public static <T> T request(String address, String path, Map<String, String> query, Class<T> type) {
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder("http://" + address + ":" + port + "/" + path);
            char sep = '?';
            for (Map.Entry<String, String> e : query.entrySet()) {
                url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return new Gson().fromJson(body.toString("UTF-8"), type);
        } catch (Exception e) {
            LogUtil.warn(TAG, path + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
