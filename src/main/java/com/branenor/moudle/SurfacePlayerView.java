/*
 * Shows the player's video on a SurfaceView. Creating the surface triggers player.initPlayer(),
 * and attachPlayer points an IjkMediaPlayer at the surface's holder. Each new video size fixes the
 * surface buffer to that size and resizes the view to the chosen aspect ratio inside its parent.
 */
package com.branenor.moudle;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;


import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player's picture on a SurfaceView. The player is made (and opened, if it has a URL) once
 * the surface exists.
 */
class SurfacePlayerView extends AbstractPlayerView implements SurfaceHolder.Callback
{
    private final SurfaceView surfaceView;
    private final PlayerBase player;

    SurfacePlayerView(Context context, SurfaceView surfaceView, PlayerBase player)
    {
        super(context);
        this.surfaceView = surfaceView;
        this.player = player;
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    void setVideoSize(int width, int height, boolean isLive)
    {
        // Zero or negative sizes leave both the surface buffer and the layout unchanged.
        if (width > 0 && height > 0)
        {
            surfaceView.getHolder().setFixedSize(width, height);
            fitAspectRatio(width, height);
        }
    }

    /** Letterboxes the picture in its parent to the ratio, which VKPlayer_DEFAULT fills. */
    private void fitAspectRatio(int width, int height)
    {
        // Without a ratio the view keeps its own layout.
        if (aspectRatio == null)
            return;
        View parent = (View) surfaceView.getParent();
        // 4:3 and 16:9 are fixed, and ORIGINAL uses the video's own width / height. DEFAULT yields
        // 0, which keeps both sides at MATCH_PARENT so the view fills the parent.
        float ratio = aspectRatio == AspectRatio.VKPlayer_4_3 ? 4f / 3 : aspectRatio == AspectRatio.VKPlayer_16_9 ? 16f / 9
                : aspectRatio == AspectRatio.VKPlayer_ORIGINAL ? (float) width / height : 0;
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A parent that is not yet laid out (height 0) also leaves the view filling it.
        if (ratio > 0 && parent != null && parent.getHeight() > 0)
        {
            // Only the side that is too long is shortened. In a 1280x1280 parent at 16:9, 1280 is
            // not above 1280 * 16/9, so the height becomes round(1280 / (16/9)) = 720 and the
            // width stays full.
            if (parent.getWidth() > parent.getHeight() * ratio)
                params.width = Math.round(parent.getHeight() * ratio);
            else
                params.height = Math.round(parent.getWidth() / ratio);
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    void attachPlayer(IjkMediaPlayer ijkMediaPlayer)
    {
        ijkMediaPlayer.setDisplay(surfaceView.getHolder());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The player is set up only once a surface exists to draw on.
        player.initPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
