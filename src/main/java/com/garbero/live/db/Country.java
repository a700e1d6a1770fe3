/*
 * Serializable country holder with a public int id and a cty string.
 */
package com.garbero.live.db;

import java.io.Serializable;

/**
 * 国家
 */
public class Country implements Serializable{

    public int id;

    public String cty;

}
