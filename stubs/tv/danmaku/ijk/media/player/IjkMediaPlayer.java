/*
 * Plays no video: unlike ijkplayer, which decodes and draws through its native library, it
 * downloads the whole source in prepareAsync, accepts only a raw YUV4MPEG2 stream, and times
 * playback on the uptime clock. Each event goes through post, which drops it once reset has raised
 * the generation counter, so listeners hear nothing more from a source that was replaced.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for ijkplayer's native player (ijkplayer is not served): a plain renderer that reads
 * its data source over HTTP, takes a raw YUV4MPEG2 stream's size, rate and frame count from it,
 * keeps the play position on the clock, and reports prepared, info, seek-complete, completion and
 * error through the listeners on the looper it was made on. Nothing is decoded or drawn.
 */
public class IjkMediaPlayer implements IMediaPlayer
{
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_SILENT = 8;
    /** FourCC "RV32". */
    public static final int SDL_FCC_RV32 = 'R' | 'V' << 8 | '3' << 16 | '2' << 24;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private volatile int generation;
    private String dataSource;
    private SurfaceHolder display;
    private boolean screenOnWhilePlaying;
    private boolean prepared, playing, rendered;
    private int videoWidth, videoHeight;
    private long duration, position, anchor;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable()
    {
        @Override
        public void run()
        {
            position = duration;
            playing = false;
            stayAwake(false);
            if (onCompletionListener != null)
            {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** There is no native library to load. */
    public static void loadLibrariesOnce(Object libLoader)
    {
    }

    /**
     * Does nothing here, while ijkplayer's version starts profiling in its native library.
     */
    public static void native_profileBegin(String libName)
    {
    }

    /**
     * Ignored here, while ijkplayer passes the level to its native logger.
     */
    public static void native_setLogLevel(int level)
    {
    }

    /** The options tune the native decoder, which the stand-in does not have. */
    public void setOption(int category, String name, long value)
    {
    }

    public void setOnPreparedListener(OnPreparedListener listener)
    {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener)
    {
        onInfoListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn)
    {
        screenOnWhilePlaying = screenOn;
    }

    public void setDisplay(SurfaceHolder holder)
    {
        display = holder;
    }

    public void setDataSource(String path)
    {
        dataSource = path;
    }

    public void prepareAsync()
    {
        final int gen = generation;
        final String source = dataSource;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                int extra = MediaPlayer.MEDIA_ERROR_IO;
                try
                {
                    byte[] data = read(source);
                    extra = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
                    int end = indexOf(data, (byte) '\n');
                    String[] header = new String(data, 0, Math.max(end, 0), StandardCharsets.US_ASCII).split(" ");
                    if (end < 0 || !header[0].equals("YUV4MPEG2"))
                    {
                        throw new IOException("not a YUV4MPEG2 stream");
                    }
                    int w = 0, h = 0, rateNum = 25, rateDen = 1;
                    for (String tag : header)
                    {
                        if (tag.startsWith("W")) w = Integer.parseInt(tag.substring(1));
                        else if (tag.startsWith("H")) h = Integer.parseInt(tag.substring(1));
                        else if (tag.startsWith("F"))
                        {
                            String[] rate = tag.substring(1).split(":");
                            rateNum = Integer.parseInt(rate[0]);
                            rateDen = Integer.parseInt(rate[1]);
                        }
                    }
                    // Unlike ijkplayer, which demuxes the stream, this estimates the frame count
                    // from the byte length, taking each frame as a bare FRAME line plus w*h*3/2
                    // bytes; for example, 320x240 gives 115206 bytes a frame.
                    long frames = (data.length - end - 1) / ("FRAME\n".length() + w * h * 3 / 2);
                    final int width = w, height = h;
                    final long length = frames * 1000L * rateDen / rateNum;
                    post(gen, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            videoWidth = width;
                            videoHeight = height;
                            duration = length;
                            prepared = true;
                            // The whole source has been read.
                            if (onBufferingUpdateListener != null)
                                onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                            // The sample aspect ratio is always reported as 1:1, not read from the
                            // stream header.
                            if (onVideoSizeChangedListener != null)
                                onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                            if (onPreparedListener != null)
                                onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    });
                }
                catch (Exception e)
                {
                    final int errorExtra = extra;
                    post(gen, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // As with Android's player, completion follows an error left unhandled.
                            if ((onErrorListener == null || !onErrorListener.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, errorExtra))
                                    && onCompletionListener != null)
                            {
                                onCompletionListener.onCompletion(IjkMediaPlayer.this);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void start()
    {
        if (!prepared || playing)
        {
            return;
        }
        playing = true;
        anchor = SystemClock.uptimeMillis();
        stayAwake(true);
        handler.postDelayed(completion, duration - position);
        if (!rendered)
        {
            rendered = true;
            post(generation, new Runnable()
            {
                @Override
                public void run()
                {
                    if (onInfoListener != null)
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause()
    {
        if (playing)
        {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
            stayAwake(false);
        }
    }

    /** A stopped player has to be prepared again before it plays. */
    public void stop()
    {
        pause();
        prepared = false;
    }

    public void reset()
    {
        generation++;
        handler.removeCallbacksAndMessages(null);
        stayAwake(false);
        dataSource = null;
        prepared = playing = rendered = false;
        videoWidth = videoHeight = 0;
        duration = position = 0;
    }

    public void release()
    {
        // Only resets and drops the surface, since there is no native player to free.
        reset();
        display = null;
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public void seekTo(long msec)
    {
        if (!prepared)
        {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (playing)
        {
            anchor = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        }
        post(generation, new Runnable()
        {
            @Override
            public void run()
            {
                if (onSeekCompleteListener != null)
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public long getCurrentPosition()
    {
        return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - anchor) : position;
    }

    public long getDuration()
    {
        return duration;
    }

    public int getVideoWidth()
    {
        return videoWidth;
    }

    public int getVideoHeight()
    {
        return videoHeight;
    }

    private void stayAwake(boolean awake)
    {
        if (display != null)
        {
            display.setKeepScreenOn(screenOnWhilePlaying && awake);
        }
    }

    /** Runs on the player's looper unless a reset has come in between. */
    private void post(final int gen, final Runnable event)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (gen == generation)
                {
                    event.run();
                }
            }
        });
    }

    private static byte[] read(String source) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try
        {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream())
            {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        }
        finally
        {
            connection.disconnect();
        }
    }

    private static int indexOf(byte[] data, byte b)
    {
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] == b)
                return i;
        }
        return -1;
    }
}
