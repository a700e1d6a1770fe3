package com.garbero.live.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.garbero.live.mvp.bean.MovieDetail;

import java.util.List;

/**
 * Subclassing keeps List<MovieDetail> as a runtime generic type for Gson.
 */
class MovieDetailListTypeToken3 extends TypeToken<List<MovieDetail>>{

}
