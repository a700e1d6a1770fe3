package download;

/**
 * Told of a player's download. It is set on the player view, which only holds it.
 */
public interface DownloadCallback
{
}
