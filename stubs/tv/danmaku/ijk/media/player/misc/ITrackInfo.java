package tv.danmaku.ijk.media.player.misc;

/**
 * Stand-in for ijkplayer's track description (ijkplayer is not served); the app only holds it.
 */
public interface ITrackInfo
{
}
