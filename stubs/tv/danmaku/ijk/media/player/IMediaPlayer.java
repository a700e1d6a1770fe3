/*
 * Declares only start() of the player's methods, unlike ijkplayer's interface, which also declares
 * the rest; the listener shapes match ijkplayer's.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/**
 * Stand-in for ijkplayer's player interface (ijkplayer is not served): the listener interfaces
 * and info codes the app uses; the codes are Android's own.
 */
public interface IMediaPlayer
{
    int MEDIA_INFO_VIDEO_RENDERING_START = MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
    int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;
    int MEDIA_INFO_BAD_INTERLEAVING = MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING;
    int MEDIA_INFO_NOT_SEEKABLE = MediaPlayer.MEDIA_INFO_NOT_SEEKABLE;

    void start();

    interface OnPreparedListener
    {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener
    {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener
    {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener
    {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener
    {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
    }

    interface OnErrorListener
    {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener
    {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
