/*
 * Constants only: three mode values, two flag values, and several int arrays of attribute ids
 * whose positions callers use as indices. ATTRS_TEXT and ATTRS_SHORT share two ids, and ATTRS_BASE
 * and ATTRS_PAIR share their first.
 */
package app.resid;

public final class StyleableIds {
	
	public static final int MODE_ZERO = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	
	/**
	 * The flags reuse the values 0 and 1 of MODE_ZERO and MODE_ONE, so a bare int can't tell a
	 * flag from a mode.
	 */
	public static final int FLAG_ZERO = 0;
	public static final int FLAG_ONE = 1;
	
	public static final int[] ATTRS_BASE = {
		16843173, 16843551, 16844359, 2130968658, 2130969555
    };
	
	public static final int[] ATTRS_EXTRA = {
		2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350
    };
	
	public static final int[] ATTRS_LIST = {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969341, 2130969351, 2130969352, 2130969353, 2130970767
	};
	
	public static final int[] ATTRS_TEXT = {
		16842755, 16842960, 16842961
    };
	
	public static final int[] ATTRS_SHORT = {
		16842755, 16842961
    };
	
	public static final int[] ATTRS_FULL = {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };
	
	public static final int[] ATTRS_PAIR = {
		16843173, 16844052
    };

	/** android:textSize, android:layout_width, android:layout_height; the Load views read 1 and 2. */
	public static final int[] loadViewAttrs = {
		16842901, 16842996, 16842997
    };
}
