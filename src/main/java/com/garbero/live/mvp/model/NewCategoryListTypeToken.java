/*
 * Captures List<NewCategory> as a runtime type so Gson can deserialize lists.
 */
package com.garbero.live.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.garbero.live.mvp.beanResult.NewCategory;

import java.util.List;

class NewCategoryListTypeToken extends TypeToken<List<NewCategory>> {

}
