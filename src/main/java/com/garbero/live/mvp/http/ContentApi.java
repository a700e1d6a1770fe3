package com.garbero.live.mvp.http;

import com.garbero.live.NewDTVApp;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import model.UpdateInfo;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The content server's API (the server that NewDTVApp.getEpgUrl() names): categories, channels,
 * programmes of a channel on a date, and the newest app version, each as JSON. Every call reads
 * the server address when it runs, so a changed "epgip" setting takes effect at once.
 */
public class ContentApi {
    private static final ContentApi INSTANCE = new ContentApi();

    private final Gson gson = new Gson();
    private OkHttpClient client;

    public static ContentApi getInstance() {
        return INSTANCE;
    }

    public Observable<List<CatagoryBean>> getCategories() {
        return get(TypeToken.getParameterized(List.class, CatagoryBean.class).getType(), "categories");
    }

    public Observable<List<LiveChannel>> getChannels() {
        return get(TypeToken.getParameterized(List.class, LiveChannel.class).getType(), "channels");
    }

    /** The programmes of a channel on a date (yyyy-MM-dd). */
    public Observable<List<LiveEpg>> getEpg(long channelId, String date) {
        return get(TypeToken.getParameterized(List.class, LiveEpg.class).getType(), "epg",
                "channel_id", String.valueOf(channelId), "date", date);
    }

    public Observable<UpdateInfo> getUpdateInfo() {
        return get(UpdateInfo.class, "update");
    }

    /** GETs the path (then query names and values) on the content server and reads the JSON. */
    private <T> Observable<T> get(final Type type, final String path, final String... query) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws IOException {
                HttpUrl.Builder url = HttpUrl.get(NewDTVApp.getEpgUrl()).newBuilder().addPathSegment(path);
                for (int i = 0; i + 1 < query.length; i += 2) {
                    url.addQueryParameter(query[i], query[i + 1]);
                }
                Request request = new Request.Builder().url(url.build()).get().build();
                try (Response response = client().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    return gson.fromJson(response.body().string(), type);
                }
            }
        });
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(NewDTVApp.getInstance().loggingInterceptor).build();
        }
        return client;
    }
}
