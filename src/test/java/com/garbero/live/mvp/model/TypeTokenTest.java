/*
 * Parses a two-category JSON array, in which only the first category has a child, in two ways.
 * Gson, given the type from NewCategoryListTypeToken, must yield NewCategory items whose nested
 * children keep category_id and parent_id. JsonUtil must yield a NewCategory array in the same
 * order.
 */
package com.garbero.live.mvp.model;

import static org.junit.Assert.assertEquals;

import com.garbero.live.mvp.beanResult.NewCategory;
import com.garbero.live.mvp.http.JsonUtil;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

public class TypeTokenTest {
    /**
     * The second object has no children key.
     */
    private static final String JSON = "[{\"category_id\":3,\"category_title\":\"Filmes\",\"sequence\":1,"
            + "\"children\":[{\"category_id\":31,\"category_title\":\"Acção\",\"parent_id\":3}]},"
            + "{\"category_id\":4,\"category_title\":\"Séries\",\"sequence\":2}]";

    @Test
    public void categoryListParsesThroughItsTypeTokenAndJsonUtil() {
        List<NewCategory> list = new Gson().fromJson(JSON, new NewCategoryListTypeToken().getType());
        assertEquals(2, list.size());
        assertEquals(31, list.get(0).getChildren().get(0).getCategory_id());
        assertEquals(3, list.get(0).getChildren().get(0).getParent_id());

        NewCategory[] array = JsonUtil.fromJson(JSON, NewCategory[].class);
        assertEquals("Séries", array[1].getCategory_title());
    }
}
