/*
 * Drives one IjkMediaPlayer whose media comes through a download client: play starts the download,
 * bringing up the middleware if the first try fails, builds the local URL and calls openVideo,
 * which resets the player, attaches it to the view, configures it and prepares it asynchronously.
 * Player listeners turn playback events into numeric messages on the notify handler. The download
 * client's message listener and a broadcast receiver feed middleware messages back, either
 * reopening with a new URL or forwarding codes to the message handler. playerStatus is shared by
 * stop, pause, resume and releasePlayer to decide which player calls still apply. close ends use
 * of the object: it stops the notify loop, releases the player and unregisters the receiver once.
 */
package com.branenor.moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.branenor.udppush.BraneNorPlayerMessageService;
import com.branenor.ukingmodule.ukingjnic;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

import util.LogUtil;

import download.DownloadCallback;
import download.DownloadClient;
import download.DownloadClientImpl;
import app.resource.AppConfig;

/*
基于 IjkMediaPlayer 的播放器，媒体数据由本地中间件下载后通过 http://127.0.0.1 提供：
直播走 9997 端口（协议类型 2），点播走 9998 端口（协议类型 1）。

播放器状态 playerStatus：
-1 默认，1 准备/播放，2 停止，3 暂停
*/
public class VideoPlayer extends PlayerBase
{
    // 类私有变量声明
    private static final String TAG = "VideoPlayer";// 日志Tag
    /**
     * Used in the constructor to register udpReceiver and in close to unregister it.
     */
    private Context context;// 上下文
    /**
     * Null before initPlayer and after releasePlayer; resume, pause, seekTo, stop and openVideo
     * check it before use.
     */
    private IjkMediaPlayer mediaPlayer;// media播放器
    private SeekBar seekBar;
    private ImageView subtitleView;
    /**
     * Last error code from onError; onCompletion reads it to hold back the end-of-film message
     * after errors 1 or -38, then clears it.
     */
    private int errorWhat = 0;
    private AbstractPlayerView playerView = null;
    private int videoWidth, videoHeight;// 视频高度宽度
    /**
     * Result of the last download start; negative means failure. onError notifies only while it is
     * positive, and restartDownload acts only while it is non-negative.
     */
    private int downloadResult = 1;// 下载状态
    /**
     * Receives the playback events 61696 to 61705; every sender checks it for null, so a null
     * handler just drops them.
     */
    private Handler notifyHandler;
    /**
     * Must be non-null when a download fails or a broadcast arrives, as both paths use it without
     * a check.
     */
    private Handler messageHandler;// 消息返回Handler
    private DownloadClient downloader;// 下载管理器
    /**
     * Set only when startDownload had to start the middleware first; restartDownload needs it, and
     * startDownload and close clear it.
     */
    private String mediaCode = null;// 媒体文件code
    private String playUrl = null;// 播放媒体文件Url
    /**
     * The raw code passed to play, without the local prefix; replay reuses it and releasePlayer
     * stops its download.
     */
    private String lastPlayUrl = null;// 播放媒体文件最后一次Url
    /**
     * Sum of the spans from BUFFERING_START to BUFFERING_END; play zeroes it only when a different
     * code follows an earlier one.
     */
    private long bufferTotalMs = 0;// 缓冲时长
    private long elapsedMs = 0;// 消耗时长
    private int resetCount = 0;// 重置次数
    private long openTime = 0;// 媒体打开时间
    private long preparedTime = 0;// 媒体准备好时间
    private long seekTime = 0;// 媒体定位开始时间
    private long seekCompleteTime = 0;// 媒体定位结束时间
    private boolean isLive = false;// 是否为直播
    /**
     * Written by openVideo and resume (1), stop and releasePlayer (2) and pause (3).
     */
    private int playerStatus = -1;// 播放器状态
    private boolean autoPlay = true;// 是否自动播放
    private ITrackInfo[] trackInfos = null;// 媒体文件信息

    /**
     * Creates no player: until initPlayer runs, openVideo returns early and play only starts the
     * download.
     */
    public VideoPlayer(Context context, SurfaceView videoView, Handler notifyHandler, SeekBar seekBar, Handler messageHandler, boolean isLive)
    {
        super();

        this.context = context;
        this.notifyHandler = notifyHandler;
        this.messageHandler = messageHandler;
        this.seekBar = seekBar;
        // The view is built before any player exists; openVideo attaches each player to it after
        // reset().
        this.playerView = new SurfacePlayerView(context,videoView,this);
        this.isLive = isLive;
        LogUtil.info(TAG, "设置好了播放类型 ======================== mIsLive = " + this.isLive);
        // messageListener is already set here because field initializers run right after super()
        // and before the rest of the constructor.
        downloader = new DownloadClientImpl(messageListener);
        IntentFilter filter = new IntentFilter("com.branenor.ukingmodule.udpmessage");
        // Unregistered in close, guarded by the closed flag, since a second unregister would
        // throw.
        context.registerReceiver(udpReceiver, filter);
        // 启动 下载客户端监听服务
        downloader.startListenService(2, 9997);
    }

    /**
     * 释放播放器
     */
    private void releasePlayer()
    {
        LogUtil.debug(TAG, "mediaplayer has releaseMediaPlayer()......" + "mPlayerStatus=" + playerStatus);
        // Shares this monitor with openVideo, so a release cannot interleave with reset and
        // prepare.
        synchronized (this)
        {
            // Status 2 means stop(code, destroy) already stopped it, so stop() runs at most once before
            // release().
            if (mediaPlayer != null && playerStatus != 2)
            {
                LogUtil.debug(TAG, "mediaplayer has stop()......");
                mediaPlayer.stop();
                playerStatus = 2;
            }
            if (mediaPlayer != null)
            {
                LogUtil.debug(TAG, "mediaplayer has release()......" + "mPlayerStatus=" + playerStatus);
                mediaPlayer.release();
                // Stops the download with the protocol matching isLive, 2 for live and 1 for on
                // demand, using the last played code, or an empty code if play never ran.
                if (lastPlayUrl != null)
                {
                    if (isLive)
                    {
                        downloader.stopDownload(2, lastPlayUrl);
                    }
                    else
                    {
                        downloader.stopDownload(1, lastPlayUrl);
                    }
                }
                else
                {
                    if (isLive)
                    {
                        downloader.stopDownload(2, "");
                    }
                    else
                    {
                        downloader.stopDownload(1, "");
                    }
                }
            }
            // Cleared even when already null, so later openVideo, resume, pause and seekTo calls
            // do nothing until createMediaPlayer runs again.
            mediaPlayer = null;
        }
    }

    /**
     * Picks protocol 2 from the isLive field, else 1; the live parameter is not read. Example:
     * startDownload returns -1, so the middleware is started on port 9997 and the download
     * retried; if the retry returns 0, mediaCode becomes code, no 21010 is sent and 0 is returned
     * and stored in downloadResult.
     */
    private int startDownload(String code, boolean live)
    {
        long inTime = System.currentTimeMillis();
        LogUtil.debug(TAG, "startJniDownload(String url)" + code + " in.time:" + inTime);
        LogUtil.debug(TAG, "mediaCode = " + code + "," + "mIsLive:" + isLive);
        // Cleared first so a code is kept only when the middleware path was taken.
        mediaCode = null;
        if (isLive)
        {
            downloadResult = downloader.startDownload(2, code);
            LogUtil.debug(TAG, "StartdownLoadResult  -----> " + downloadResult);
            if (downloadResult < 0)
            {
                // 先起中间件
                downloadResult = downloader.startMiddleware(2, 9997, AppConfig.DEBUG ? 1 : 0);
                // The middleware result is overwritten here; only the retried download result
                // counts.
                downloadResult = downloader.startDownload(2, code);
                mediaCode = code;
            }
        }
        else
        {
            downloadResult = downloader.startDownload(1, code);
            LogUtil.debug(TAG, "StartdownLoadResult  -----> " + downloadResult);
            if (downloadResult < 0)
            {

                downloadResult = downloader.startMiddleware(1, 9998, AppConfig.DEBUG ? 1 : 0);

                // On demand, a failed middleware start is tried a second time; the live path tries
                // it once.
                if (downloadResult < 0)
                {
                    downloadResult = downloader.startMiddleware(1, 9998, AppConfig.DEBUG ? 1 : 0);
                }

                downloadResult = downloader.startDownload(1, code);
                mediaCode = code;
            }
        }

        if (downloadResult < 0)
        {
            // URL无效
            Message message = messageHandler.obtainMessage(21010);
            messageHandler.sendMessage(message);
        }
        LogUtil.debug(
                TAG,
                "startJniDownload(String url)" + code + " out.start time:" + inTime + " end time:"
                        + System.currentTimeMillis() + " status:" + playerStatus);
        return downloadResult;
    }

    /**
     * 配置播放器
     *
     * @param player 播放器
     * @param isMMC  未使用
     */
    private void configurePlayer(IjkMediaPlayer player, boolean isMMC)
    {
        // createMediaPlayer calls this on a new player and openVideo calls it again after every
        // reset().
        if (null == player)
        {
            return;
        }

        // 设置视频编解码硬件加速
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-mpeg2", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-mpeg4", 1);

        // The native log level is set through a static call, so it is not tied to this player
        // instance.
        if (AppConfig.DEBUG)
        {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_INFO);
        }
        else
        {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        }

        // 设置探测数据大小
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 102400);
        // 设置最大缓冲大小
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 102400);
        // 指定应该启动播放机的最小数量
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        // 设置在直播流控制流中断或丢包后是否重连。0：不重连；1：重连
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        // 使能 MediaCodec 解码器，即硬解码。0 为软件解码，1 为硬件解码
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        // 是否自动旋转。0 为禁用，1 为启用

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        // 硬件解码是否可以处理遇到的分辨率切换动作。0 为禁用，1 为启用
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        // 是否开启opensles音频输出，0停用，1启用
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        // Asks the player to output 32-bit RGB frames (SDL_FCC_RV32) to its overlay.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        // 丢帧开关  0表示不开启丢帧，首屏无丢帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        // With start-on-prepared off, playback begins only when onPrepared calls start(), after
        // the video size has been passed on and 61697 sent.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        // 不探测http流是否支持范围请求
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

        // Subtitle output is enabled only when a subtitle view exists.
        if (subtitleView != null)
        {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "subtitle", 1);
        }

    }

    /**
     * 缓冲进度监听
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener()
    {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent)
        {
        }
    };

    /**
     * 播放完成后激发的事件
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener()
    {

        // Sends 61703 unless the last error was 1 or -38; in that case it only clears errorWhat,
        // so one completion after such an error is swallowed.
        @Override
        public void onCompletion(IMediaPlayer mediaPlayer)
        {
            LogUtil.debug(TAG, "onCompletion()......");
            if (notifyHandler != null)
            {
                LogUtil.debug(TAG,"点播播放结束");
                if (errorWhat == 1 || errorWhat == -38)
                {
                    errorWhat = 0;
                }
                else
                {
                    // 影片结束
                    notifyHandler.sendEmptyMessage(61703);
                    LogUtil.info(TAG, "Flag="+errorWhat);
                }
            }
        }
    };

    /**
     * 当视频大小被改变时激发
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener()
    {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den)
        {
            Log.v(TAG, "onVideoSizeChanged width=" + width + ", height=" + height);
        }
    };

    /**
     * media解码前的准备监听
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener()
    {
        // startNotify runs before the null check, so the once-per-second 61702 loop starts even if
        // the player was released meanwhile. Otherwise it records preparedTime, passes the decoded
        // size to the view and sends 61697 for both live and on-demand before starting playback.
        @Override
        public void onPrepared(IMediaPlayer player)
        {
            startNotify();

            LogUtil.debug(TAG, "onPrepared()......");
            if (mediaPlayer != null)
            {
                preparedTime = System.currentTimeMillis();
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();

                setVideoSize(videoWidth, videoHeight);

                LogUtil.debug(TAG, "videoWidth=" + videoWidth + " mPlayUrl:" + playUrl);
                LogUtil.debug(TAG, "videoHeight=" + videoHeight + " mPlayUrl:" + playUrl);
                if (isLive)
                {
                    if (notifyHandler != null)
                    {
                        notifyHandler.sendEmptyMessage(61697);
                    }
                }
                else
                {
                    if (notifyHandler != null)
                        notifyHandler.sendEmptyMessage(61697);
                }
                player.start();
            }
            else
                LogUtil.debug(TAG, "mMediaPlayer = null");
        }
    };

    /**
     * 错误发生时激发的事件
     */
    int errorCount = 0;
    /**
     * errorCount grows on every error until play is given a different code; for on-demand playback
     * the sixth and every later error calls close, which also unregisters the receiver. 61700
     * carries what and extra and is sent, with errorWhat updated, only while downloadResult is
     * positive. Returning false leaves the error unhandled, so the player goes on to call the
     * completion listener, which is why onCompletion checks errorWhat.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra)
        {
            errorCount++;
            LogUtil.debug(TAG, "onError()......what= " + what + " extra=" + extra + " mPlayUrl:" + playUrl);
            final Message message;
            if (notifyHandler != null && downloadResult > 0)
            {
                message = notifyHandler.obtainMessage(61700, what, extra);
                errorWhat = what;
                notifyHandler.sendMessage(message);

            }
            if(!isLive){
                if (errorCount > 5)
                {
                    close();
                }
            }
            return false;
        }
    };
    /**
     * Timestamps of the latest buffering start and end; example: a start at 10000 ms and an end at
     * 10450 ms add 450 to bufferTotalMs.
     */
    long bufferStartTime = 0;
    long bufferEndTime = 0;
    /**
     * 播放器状态信息监听
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener()
    {
        // Maps info codes to notify messages: first rendered video frame 61705, not seekable
        // 61704, buffering start 61698 and end 61699. The rendering and buffering messages need a
        // live player; every code returns false.
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra)
        {
            LogUtil.debug(TAG, "onInfo()......what = " + what + " extra = " + extra + " mPlayUrl:" + playUrl);
            switch (what)
            {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogUtil.debug(TAG, ">>>>>>>>>UNKNOWN...MEDIA_INFO_VIDEO_RENDERING_START" + " mPlayUrl:" + playUrl);
                    if (mediaPlayer != null)
                    {

                        if (notifyHandler != null)
                        {
                            // 播放器第一视频帧出现
                            notifyHandler.sendEmptyMessage(61705);
                        }
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:

                    // 媒体信息，media error, stream bad interleaving
                    LogUtil.debug(TAG, "BAD_INTERLEAVING...");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogUtil.debug(TAG, "NOT_SEEKABLE...");
                    if (notifyHandler != null)
                        notifyHandler.sendEmptyMessage(61704);
                    else
                        break;
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    bufferStartTime = System.currentTimeMillis();
                    if (mediaPlayer != null)
                    {
                        if (notifyHandler != null)
                            notifyHandler.sendEmptyMessage(61698);
                        else
                            break;
                    }
                    else
                        break;
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // The span is added to the total before the player and handler checks, so it
                    // counts even when no message is sent.
                    bufferEndTime = System.currentTimeMillis();
                    // 记录总时间
                    bufferTotalMs = bufferTotalMs + (bufferEndTime - bufferStartTime);
                    if (mediaPlayer != null)
                    {
                        if (notifyHandler != null)
                            notifyHandler.sendEmptyMessage(61699);
                        else
                            break;
                    }
                    else
                        break;
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * 播放器定位完成后激发
     */
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener()
    {

        // Sends 61701 and records seekCompleteTime, paired with seekTime set in seekTo.
        @Override
        public void onSeekComplete(IMediaPlayer mp)
        {
            LogUtil.debug(TAG, "onSeekComplete()......");
            if (notifyHandler != null)
                notifyHandler.sendEmptyMessage(61701);
            seekCompleteTime = System.currentTimeMillis();
        }

    };
    /**
     * Starts at construction time, so the first run of the loop sends 61702 only if a second has
     * passed since then.
     */
    long lastNotifyTime = System.currentTimeMillis();
    /**
     * Reposts itself every 1000 ms until stopNotify or close removes it. The elapsed-time check
     * keeps 61702 at one per second even if the loop was posted more than once.
     */
    Runnable notifyRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (notifyHandler != null)
            {
                // 每秒发送一次通知
                if ((System.currentTimeMillis() - lastNotifyTime) >= 1000)
                {
                    lastNotifyTime = System.currentTimeMillis();
                    Message message = new Message();
                    message.what = 61702;
                    notifyHandler.sendMessage(message);
                }
                notifyHandler.postDelayed(notifyRunnable, 1000);
            }
        }
    };

    private Runnable resumeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mediaPlayer != null && mediaPlayer.isPlaying() == false)
            {
                mediaPlayer.start();
            }
            if (notifyHandler != null)
                notifyHandler.sendEmptyMessage(61697);
        }
    };

    /**
     * Turns the udp_message extra into an int and forwards it to messageHandler as the message
     * code. A missing or non-numeric extra leaves 0, which is dropped, as is a literal 0; example:
     * extra "4" becomes message 4.
     */
    BroadcastReceiver udpReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.branenor.ukingmodule.udpmessage"))
            {
                String receiver_msg = intent.getStringExtra("udp_message");
                LogUtil.debug(TAG, "播放器中间件发送过来的消息 ：receiver_msg = " + receiver_msg);
                int msg = 0;
                try
                {
                    msg = Integer.parseInt(receiver_msg);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                if (msg != 0)
                {
                    Message message = messageHandler.obtainMessage(msg);
                    messageHandler.sendMessage(message);
                }
            }
        }

    };
    // 消息监听
    private ukingjnic.MessageListener messageListener = new ukingjnic.MessageListener()
    {
        // Type 1 carries CODE=<code>INFO=<url>: the code is the text between the two markers and
        // the url is everything after INFO=; example: CODE=abcINFO=u gives code abc and url u.
        // Types 4 and 5 are sent on as the one-character text 4 or 5 in a UDP packet to the local
        // BraneNorPlayerMessageService.PORT, using a new socket each time; any other type is only
        // logged.
        @Override
        public void onMessage(int msg, String msgCont)
        {
            LogUtil.warn(TAG, "############################得到中间件消息$$$$$$$$$$$$$$$$$$$$$$$$$$" + msg + "msgContent:" + msgCont);
            String media_code, play_url;
            // 消息类型 1：收到播放地址后开始播放
            if (msg == 1)
            {

                int index_code = msgCont.indexOf("CODE=");
                int index_info = msgCont.indexOf("INFO=");
                if ((index_code == -1) || (index_info == -1))
                {
                    LogUtil.warn(TAG, "############################得到中间件消息,但是协议错误$$$$$$$$$$$$$$$$$$$$$$$$$$" + msg + "msgContent:" + msgCont);
                    return;
                }
                else
                {
                    media_code = msgCont.substring(index_code + 5, index_info);
                    play_url = msgCont.substring(index_info + 5);
                    LogUtil.warn(TAG, "############################media_code:" + media_code + "play_url:" + play_url + "$$$$$$$$$$$$$$$$$$$$$$$$$$" + msg + "msgContent:" + msgCont);
                    // The URL is used as given, without the local prefix play() adds; openVideo
                    // returns early if no player exists yet.
                    playUrl  = play_url;
                    openVideo();
                    return;
                }
            }
            // 消息 4、5 原样转发给本地 9997 端口
            else if (msg == 4)
            {
                try
                {
                    InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
                    byte[] data = "4".getBytes();
                    DatagramPacket packet = new DatagramPacket(data, data.length, serverAddress, BraneNorPlayerMessageService.PORT);
                    DatagramSocket socket = new DatagramSocket();
                    socket.send(packet);
                    socket.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (msg == 5)
            {
                try
                {

                    InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
                    byte[] data = "5".getBytes();
                    DatagramPacket packet = new DatagramPacket(data, data.length, serverAddress, BraneNorPlayerMessageService.PORT);
                    DatagramSocket socket = new DatagramSocket();
                    socket.send(packet);
                    socket.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }


    };


    @Override
    void initPlayer()
    {
        // Before play() has set playUrl, this only creates the player, because openVideo returns
        // early.
        createMediaPlayer();
        openVideo();
    }

    /**
     * 创建播放器的方法
     */
    private void createMediaPlayer()
    {
        // Any exception here is only printed, leaving mediaPlayer as far as construction got.
        LogUtil.debug(TAG,"createMediaPlayer()......");

        // loadLibrariesOnce with null uses the player's default library loader and does nothing on
        // later calls.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        try
        {
            // Released directly rather than through releasePlayer, so playerStatus and the
            // download are left as they were.
            if (mediaPlayer != null)
            {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new IjkMediaPlayer();
            configurePlayer(mediaPlayer, true);
            // 设置播放可用监听器
            mediaPlayer.setOnPreparedListener(preparedListener);
            // 设置视频大小更改监听器
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // 设置播放器发生错误时的监听器
            mediaPlayer.setOnErrorListener(errorListener);
            // 设置播放缓存监听器
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            // 播放状态代码监听器
            mediaPlayer.setOnInfoListener(infoListener);
            // 定位完成监听器
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            // 设置播放器播出完成监听器
            mediaPlayer.setOnCompletionListener(completionListener);
            // 设置是否常亮
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Needs a URL, a view and a player. Under the lock it resets the player, attaches it to the
     * view, sets the URL, configures the player again, starts async preparation, sets status 1 and
     * sends 61696; onPrepared carries on from there. An exception is only printed.
     */
    private void openVideo()
    {

        LogUtil.debug(TAG,"openVideo()......mPlayUrl="+ playUrl);

        if (playUrl == null || playerView == null || mediaPlayer == null)
        {
            LogUtil.debug(TAG,"mPlayUrl or mSurfaceHolder is null");
                return;
        }

        synchronized (this)
        {
            try
            {
                // Checked again under the lock so a release that ran between the first check and
                // taking the lock is seen.
                if (mediaPlayer != null)
                {
                    mediaPlayer.reset();
                    playerView.attachPlayer(mediaPlayer);
                    // 传入播放地址
                    mediaPlayer.setDataSource(playUrl);
                    // 重新配置播放器
                    configurePlayer(mediaPlayer, true);
                    openTime = System.currentTimeMillis();
                    // 异步播放
                    mediaPlayer.prepareAsync();
                    playerStatus = 1;
                    if (notifyHandler != null)
                        notifyHandler.sendEmptyMessage(61696);
                }
                else
                    LogUtil.debug(TAG,"mMediaPlayer is null");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays the raw code, so play rebuilds the local URL and starts the download again; with no
     * earlier play it does nothing.
     */
    public void replay()
    {
        LogUtil.debug(TAG, "replay()...... ,mLastPlayUrl is:" + lastPlayUrl);
        if (lastPlayUrl != null)
            play(lastPlayUrl);
    }

    public void resume()
    {
        LogUtil.debug(TAG, "resume()......");
        // Resumes only from a non-playing status; after stop the player must be prepared again
        // instead.
        if (mediaPlayer != null && playerStatus != 1 && !mediaPlayer.isPlaying())
        {
            mediaPlayer.start();
            playerStatus = 1;
        }

    }

    /**
     * The position goes straight to the player, in milliseconds; seekTime pairs with
     * seekCompleteTime from onSeekComplete.
     */
    public void seekTo(long seekTo)
    {
        LogUtil.warn(TAG, "seekTo " + seekTo);
        if (mediaPlayer != null)
        {
            seekTime = System.currentTimeMillis();
            mediaPlayer.seekTo(seekTo);
        }
    }

    /**
     * Hands the callback to the view; this class keeps no copy of it.
     */
    public void setCallback(DownloadCallback callback)
    {
        this.playerView.setCallback(callback);
    }

    /**
     * Also called from onPrepared with the decoded width and height; isLive is passed along to the
     * view.
     */
    public void setVideoSize(int width, int height)
    {
        this.playerView.setVideoSize(width, height, isLive);
    }

    public void setAspectRatio(AspectRatio aspectRatio)
    {
        this.playerView.setAspectRatio(aspectRatio);
    }


    /**
     * Acts only when the last start did not fail and mediaCode is set. Example: a first start
     * returned -1, the middleware was started and the retry returned 0, so mediaCode holds the
     * code and this call runs the download start again with it.
     */
    public void restartDownload()
    {
        if (downloadResult >= 0 && mediaCode != null)
        {
            if (isLive)
            {
                downloadResult = downloader.startDownload(2, mediaCode);
            }
            else
            {
                downloadResult = downloader.startDownload(1, mediaCode);
            }
        }
    }

    /**
     * Each call posts another copy of the loop, so calling it twice runs two chains until they are
     * removed.
     */
    public void startNotify()
    {
        LogUtil.debug(TAG, "startNotify()......");
        if (notifyHandler != null)
            notifyHandler.post(notifyRunnable);
    }

    /**
     * 停止播放共用
     *
     * @param code 媒体code
     * @param destroy 是否同时停止下载
     */
    public void stop(String code, boolean destroy)
    {
        Log.e(TAG,"mIsLive:" + isLive + "   " + "code:" + code);
        // A null code skips both stopping the download and stopping the player.
        if (code == null)
        {
            return;
        }

        // For live, a failure to stop the download is logged and rethrown as RuntimeException, so
        // the player is then not stopped; on demand, exceptions pass through unchanged.
        if (destroy)
        {
            if (isLive)
            {
                try
                {
                    LogUtil.info(TAG,"stop 开始");
                    downloader.stopDownload(2, code);
                }
                catch (Exception e){
                    LogUtil.info(TAG,e.getMessage());
                    throw new RuntimeException(e);
                }
                finally
                {
                    LogUtil.info(TAG,"stop 结束");
                }
            }
            else
            {
                downloader.stopDownload(1, code);
            }
        }

        // Status 2 is set even when no player exists or it was not playing, so releasePlayer later
        // skips its own stop().
        if (playerStatus != 2)
        {

            LogUtil.debug(TAG, "stop()......" + "code:" + code);
            {
                if (mediaPlayer != null)
                {
                    if (mediaPlayer.isPlaying())
                    {
                        // stop() only while playing; the player is not released, so close is
                        // still needed.
                        mediaPlayer.stop();
                    }

                }

            }
            playerStatus = 2;
        }

    }

    /**
     * removeCallbacks drops every pending post of the loop at once; the player keeps running.
     */
    public void stopNotify(){
        LogUtil.debug(TAG,"stopNotify()......");
        if (notifyHandler!=null)
            notifyHandler.removeCallbacks(notifyRunnable);
    }

    public void close()
    {
        LogUtil.debug(TAG, "mediaplayer has close()......");
        // The player is released and the receiver unregistered with or without a notify handler.
        if (notifyHandler != null)
        {
            notifyHandler.removeCallbacks(notifyRunnable);
            LogUtil.debug(TAG, "mNotifyHandler.removeCallbacks(mRunable);");
        }
        // A second close finds mediaPlayer already null, so this step then does nothing.
        releasePlayer();
        if (!closed)
        {
            context.unregisterReceiver(udpReceiver);
            closed = true;
        }
        // Clearing mediaCode keeps restartDownload inactive until the middleware path runs again.
        mediaCode = null;
    }
    /**
     * Returns null before initPlayer and after close.
     */
    public IjkMediaPlayer getMediaPlayer(){
        return  this.mediaPlayer;
    }

    /**
     * Only a playing player is paused and marked 3; resume then accepts status 3 and starts it
     * again.
     */
    public void pause()
    {
        LogUtil.debug(TAG, "pause()......");
        if (mediaPlayer != null && playerStatus != 3)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                playerStatus = 3;
            }
        }
    }

    /**
     * Stats are zeroed only when a different code follows an earlier one: the first play keeps
     * them, and only the stored code is trimmed; example: stored "a " and new "a" match, so
     * nothing is reset. Then it starts the download, builds the local URL on port 9997 for live or
     * 9998 on demand plus the code, and opens it even if the download failed, a failure already
     * reported as 21010.
     */
    public void play(String url)
    {
        LogUtil.debug(TAG,"playUrl..." + url + " in.");
        if (lastPlayUrl != null && !lastPlayUrl.trim().equals(url))
        {
            errorCount = 0;
            resetCount = 0;
            bufferTotalMs = 0;

        }

        downloadResult = startDownload(url, isLive);

        if (isLive)
            playUrl = "http://127.0.0.1:9997/" + url;
        else
            playUrl = "http://127.0.0.1:9998/" + url;

        lastPlayUrl = url;


        // 开播
        openVideo();
        // Stops the notify loop right after preparation starts; onPrepared restarts it.
        stopNotify();

        LogUtil.debug(TAG,"playUrl..." + url + " out.");
    }

    // 是否终止播放
    boolean closed = false;
}
