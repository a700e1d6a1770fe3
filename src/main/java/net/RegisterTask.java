/*
 * Runs the login request off the main thread and hands the parsed reply to the listener on the
 * main thread. The query is sent in the order uid, host, mac.
 */
package net;

import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

import util.DeviceUtil;

/** Logs the device in: the arguments are the uid, the host name and the resolved address. */
public class RegisterTask extends AsyncTask<String, Void, RegisterResponse> {

    public interface RegisterListener {
        void onResult(RegisterResponse response);
    }

    private RegisterListener listener;

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    @Override
    protected RegisterResponse doInBackground(String... params) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("uid", params[0]);
        query.put("host", params[1]);
        query.put("mac", DeviceUtil.getDeviceId());
        // A null reply, on network or parse failure, goes on to the listener as it is.
        return RequestHelper.request(params[2], "login", query, RegisterResponse.class);
    }

    @Override
    protected void onPostExecute(RegisterResponse response) {
        // With no listener set, the reply is dropped.
        if (listener != null) {
            listener.onResult(response);
        }
    }
}
