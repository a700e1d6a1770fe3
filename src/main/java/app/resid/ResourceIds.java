/*
 * Three fixed int ids, named only by their order.
 */
package app.resid;

public final class ResourceIds {
	public static final int idFirst = 2131362171;
	public static final int idSecond = 2131362630;
	public static final int idThird = 2131362788;
}
