package v4;

/**
 * The player's helper object; the player only creates it.
 */
public class AppHelper {
}
