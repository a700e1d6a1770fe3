package com.melnonix.ardf.recycleview;

/**
 * The resource ids of the ardf recycleview module, whose resources are merged into the app's.
 */
public final class R {
    public static final class layout {
        public static final int ardf_base_item = com.garbero.live.R.layout.ardf_base_item;
    }
}
