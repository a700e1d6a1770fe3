/*
 * Fetches update details for the running app's package from a remote server and delivers the
 * parsed ApkInfoItem, or an error, through a ModelCallback. fetch enqueues an OkHttp GET. The
 * network callbacks run off the main thread and hand every outcome to a Handler, so callback
 * methods run on the thread that created this model. cancel drops results still queued on that
 * Handler and cancels the request in flight.
 */
package com.garbero.live.mvp.model;

import android.os.Handler;

import com.garbero.live.NewDTVApp;
import com.garbero.live.mvp.bean.ApkInfoItem;
import com.garbero.live.mvp.http.JsonUtil;

import java.io.IOException;

import util.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//获取apk更新信息model
public class ApkInfoModel implements BaseModel {
    private String tag = "GetMovieDetailModel";

    @Override
    public void fetch(final ModelCallback callback) {
        LogUtil.info(tag, "getChannel");
        // The app's own package name is the only query parameter.
        Request request = new Request.Builder()
                .url("https://appserver.example/app/detail/get?package="+ NewDTVApp.getInstance().getPackageName())
                .get()
                .build();
        // A new client is built for each fetch, and activeCall is replaced, so cancel reaches only
        // the latest request.
        activeCall = new OkHttpClient.Builder().addInterceptor(NewDTVApp.getInstance().loggingInterceptor).build().newCall(request);

        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException ioException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ioException);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check. string() consumes and closes it, so it
                // can be read only once.
                final String jsonData = response.body().string();
                if (response.code()!=200){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception());
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A plain substring test: a body containing this exact key and value
                            // counts as an error without being parsed.
                            if(jsonData.contains("\"error_code\":-1")){
                                callback.onError(new Exception());
                                return;
                            }
                            ApkInfoItem apkInfoItem= JsonUtil.fromJson(jsonData, ApkInfoItem.class);

                            // Gson returns null for an empty body, which lands in the else branch.
                            if(apkInfoItem!=null){

                                callback.onSuccess( apkInfoItem);

                            } else {
                                callback.onError(new Exception());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        // Queued runnables are removed first, so results already posted but not yet run never
        // reach the callback.
        handler.removeCallbacksAndMessages(null);
        if(activeCall!=null && !activeCall.isCanceled()){
            activeCall.cancel();
        }
    }

    Call activeCall;

    /**
     * Bound to the Looper of the thread that constructs the model, so that thread must have one or
     * construction throws.
     */
    Handler handler = new Handler();



}
