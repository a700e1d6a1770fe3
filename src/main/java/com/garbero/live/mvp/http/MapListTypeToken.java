/*
 * Captures the generic type List<Map<String,String>> so Gson can deserialize it.
 */
package com.garbero.live.mvp.http;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String,String>>> {

}
