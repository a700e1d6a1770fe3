package net;

import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

import util.DeviceUtil;

/**
 * Activates the device: the arguments are the code, the host name and the resolved address. The
 * unbind form is "", the device id, "reset" plus the code, and the host name.
 */
public class ActivateTask extends AsyncTask<String, Void, ActivateResponse> {

    public interface ActivateListener {
        void onResult(ActivateResponse response);
    }

    private ActivateListener listener;

    public void setListener(ActivateListener listener) {
        this.listener = listener;
    }

    @Override
    protected ActivateResponse doInBackground(String... params) {
        Map<String, String> query = new LinkedHashMap<>();
        String address;
        if (params.length > 3) {
            query.put("code", params[2]);
            query.put("mac", params[1]);
            address = params[3];
        } else {
            query.put("code", params[0]);
            query.put("host", params[1]);
            query.put("mac", DeviceUtil.getDeviceId());
            address = params[2];
        }
        return RequestHelper.request(address, "activate", query, ActivateResponse.class);
    }

    @Override
    protected void onPostExecute(ActivateResponse response) {
        if (listener != null) {
            listener.onResult(response);
        }
    }
}
