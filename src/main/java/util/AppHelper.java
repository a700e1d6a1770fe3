package util;

/**
 * The player's helper object; the player only creates it.
 */
public class AppHelper {
}
