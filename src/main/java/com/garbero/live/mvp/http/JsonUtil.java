/*
 * Parses JSON text into the given class with a new Gson.
 */
package com.garbero.live.mvp.http;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> classOfT){
        return new Gson().fromJson(json, classOfT);
    }
}
