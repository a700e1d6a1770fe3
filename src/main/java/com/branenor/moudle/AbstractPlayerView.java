/*
 * Base for the view that shows an IjkMediaPlayer's picture: it holds the context, a download
 * callback and an aspect ratio for subclasses to read, while subclasses size the picture for live
 * or on-demand video and attach each player.
 */
package com.branenor.moudle;

import android.content.Context;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;


import download.DownloadCallback;

abstract class AbstractPlayerView
{
    protected static final String TAG = VideoView.class.getSimpleName();

    abstract void setVideoSize(int width, int height, boolean isLive);

    protected Context context;

    protected DownloadCallback callback;

    AbstractPlayerView(Context context){
        this.context = context;
    }

    public void setCallback(DownloadCallback callback){
        this.callback = callback;
    }

    /** The shape the picture is fitted to; null leaves the view's layout alone. */
    protected AspectRatio aspectRatio;

    public void setAspectRatio(AspectRatio aspectRatio){
        this.aspectRatio = aspectRatio;
    }

    /**
     * Called with each player right after it is reset and before its data source is set.
     */
    abstract void attachPlayer(IjkMediaPlayer ijkMediaPlayer);
}
