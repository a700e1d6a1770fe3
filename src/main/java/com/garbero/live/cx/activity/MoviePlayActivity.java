/*
 * Plays one programme passed in the intent's "data" bundle, drawing it on a SurfaceView through a
 * VideoPlayer and reacting to the player's numbered messages in eventHandler. Before starting, it
 * looks up the stored Links record for the programme: a positive saved time opens a resume dialog
 * with a countdown, otherwise play starts at once. When the film_load_ok branch runs, it reads the
 * duration and seeks to the resume point; after that the progress bar follows playback. The
 * remote's left and right keys drag the bar and seek on release. Progress is written back to Links
 * on exit, while a watchdog timer, error retries and a hidden digit sequence for a HUD run
 * alongside.
 */
package com.garbero.live.cx.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbero.live.R;
import com.garbero.live.base.BaseActivity;
import com.garbero.live.bean.LiveEpg;
import com.garbero.live.db.Links;
import com.garbero.live.view.NumberSeekBar;
import com.garbero.live.view.RoundProgressBar;
import com.branenor.moudle.VideoPlayer;
import com.branenor.udppush.BraneNorPlayerMessageService;

import com.branenor.moudle.AspectRatio;

import app.dialogs.ExitDialog;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import util.ToastUtil;

import util.AppHelper;
import util.LogUtil;
import util.ScaleUtil;
import util.SystemUtil;

public class MoviePlayActivity extends BaseActivity implements OnClickListener {
	protected static final String TAG = MoviePlayActivity.class.getSimpleName();

	private SurfaceView videoView;
	/**
	 * 缓冲img
	 */
	private ImageView bufferAnimView;
	private AnimationDrawable bufferAnimation;
	private TextView videoNameText;
	private TextView videoNumText;
	private TextView networkSpeedText;
	private RelativeLayout nextPlayLayout;
	private TextView nextPlayPrompt;
	private RelativeLayout playControlLayout;
	private ImageView playControlIcon;
	private RelativeLayout titleLayout;
	private LinearLayout loadingLayout;
	private NumberSeekBar seekBar;
	private ImageView progressStateIcon;
	private ViewGroup progressLayout;
	private TextView totalTimeText;
	private TextView passedTimeText;
	TextView statusInfoText;
	private TableLayout hudView;

	private VideoPlayer player;
	/**
	 * Starts at 1 and is reset to 1 before each load, so checks on "duration > 1" treat the length
	 * as unknown until the player reports a real one in milliseconds; at 1 the near-end tests in
	 * setPlayFinished and calcRecordTime never match.
	 */
	private long duration = 1;
	private int pendingSeek;
	private String mediaCode;
	/**
	 * Together with hasRecordInfo, holds a position in milliseconds taken when a playback error
	 * triggers a reload; the next load seeks back to it instead of the Links value, then both are
	 * cleared.
	 */
	private long recordTime;
	/**
	 * Watchdog timer; a cancelled java.util.Timer refuses new tasks, so cancelTimer nulls it and
	 * scheduleTimer builds a fresh one each time.
	 */
	private Timer timer;
	private TimerTask timerTask;

	private Context context;
	private Dialog continueDialog;
	private long currentPosition;
	private boolean wasPlaying;
	private ExitDialog exitDialog;
	private String pendingUrl = null;
	private TextView currentTimeText;
	private TextView loadingSpeedText;
	private boolean retrying = false;
	private LiveEpg currentEpg = null;
	/**
	 * Near-end window in milliseconds: the next-play prompt appears within the last 20 s, while a
	 * position within half of it, the last 10 s, counts as finished and is saved as 0.
	 */
	private int endThresholdMs = 20000;
	private int gcCounter = 0;
	/**
	 * 1 while the left key drags the bar, 2 while the right key drags it or a resume seek is
	 * pending, 3 when idle; progress updates and play/pause only act in state 3, so the bar is not
	 * overwritten mid-drag.
	 */
	private int seekState = 3;
	private boolean hasRecordInfo;// 是否有录像
	protected Toast volumeToast;
	protected AudioManager audioManager;
	ImageView muteIcon;
	private Button continueButton;
	private int previousVolume;
	private int currentVolume;
	ImageView voiceIcon;
	RoundProgressBar voiceProgress;
	private boolean firstLoad = true;
	private int loadCount = 0;

	/**
	 * Main-thread handler for messages this activity sends itself: 768 stops the programme, 769 is
	 * a countdown tick, 770 hides the progress and title panels, 773 carries a bar position to
	 * seek to.
	 */
	private Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 768:
				onUnauthorized();
				break;
			case 769:// 续播倒计时
				String countString = getResources().getString(R.string.play_continue);
				continueButton.setText(countString + "(" + msg.arg1 + ")");
				// The countdown thread sends arg1 and then decrements countdownSeconds. On the tick
				// with arg1 0 the dialog closes and playback starts on its own. That is six ticks,
				// about 5 s.
				if (msg.arg1 <= 0) {
					countdownActive = false;
					continueDialog.dismiss();
					player.play(mediaCode);
				}
				break;
			case 770:
				hideProgressPanels();
				break;
			case 773:
				if (player != null) {
					// Maps bar steps to milliseconds in float: for a 3,600,000 ms programme one
					// step is 360 ms, so bar value 5000 seeks to 1,800,000 ms, the midpoint.
					player.seekTo((int) (((Integer) msg.obj).intValue() * (duration / progressMax)));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Touches only panels that are visible, so calling it with both already hidden changes
	 * nothing.
	 */
	private void hideProgressPanels() {
		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
			progressLayout.requestFocus();
		}
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
			titleLayout.requestFocus();
		}
	}

	private void clearBuffering() {
	}

	Handler idleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * The countdown thread sends this value with each 769 tick and decrements it; the loop also
	 * ends once countdownActive is false, which either dialog button, the last tick and onDestroy
	 * set.
	 */
	private int countdownSeconds = 5;
	private boolean countdownActive = true;

	/**
	 * Position in milliseconds sought after a load: the error-retry point if set, else the stored
	 * Links record time, else 0.
	 */
	private long savedPosition = 0;
	/**
	 * Programme read from the intent; startPlayback copies it into currentEpg, which most other
	 * code uses, but getPlayingTitle still reads this field.
	 */
	private LiveEpg pendingEpg;
	private long resumePosition;
	/**
	 * The bar always runs 0..10000 whatever the programme length; positions are scaled by
	 * progressMax / duration.
	 */
	private float progressMax = 10000.0f;
	/**
	 * 是否处于播放状态
	 */
	private boolean playing = true;

	/**
	 * Takes whole seconds, so callers divide milliseconds by 1000 first; 3725 gives 01:02:05, and
	 * hours are not capped, so 90000 gives 25:00:00.
	 */
	public static String formatTime(long time) {
		int total = (int) time;
		int hours = total / 3600;
		int minutes = (total % 3600) / 60;
		int seconds = total % 60;
		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Both the Timer and its task are cancelled and nulled, because a cancelled Timer throws on
	 * any later schedule call; scheduleTimer rebuilds them.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Replaces any pending watchdog with one firing after delay milliseconds: 30 s when a play
	 * starts or restarts, 60 s from the 61698 branch.
	 */
	private void scheduleTimer(int delay) {
		cancelTimer();
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, delay);
			return;
		}
		timer = new Timer();
		timerTask = new PlaybackCheckTask();
		timer.schedule(timerTask, delay);
	}

	/**
	 * Clock ticker: each 256 message shows the current time and re-posts itself one second later,
	 * so it runs until onDestroy removes its messages.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 256) {
				currentTimeText.setText(SystemUtil.getCurrentTime(":"));
				MoviePlayActivity.this.timeHandler.sendEmptyMessageDelayed(256, 1000L);
				// Counts ticks so System.gc is requested about once every 60 seconds.
				gcCounter++;
				if (gcCounter >= 60) {
					gcCounter = 0;
					System.gc();
				}
			}
		}
	};
	/**
	 * On connection, sends command 9998 to the bound message service; disconnection is ignored.
	 * The binding is made in onCreate and released in onDestroy.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BraneNorPlayerMessageService.PlayerBinder binder = (BraneNorPlayerMessageService.PlayerBinder) service;
			binder.getService().sendCommand(9998);
		}
	};
	private AppHelper helper;

	/**
	 * Set once the digit sequence has shown the HUD; after that, digit keys only reset the buffer.
	 */
	private boolean hudUnlocked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_player);
		Configuration c = getResources().getConfiguration();
		Locale current = c.locale;
		String lang = current.getLanguage() + "-" + current.getCountry();
		LogUtil.w(TAG, "onCreate lang=" + lang);
		isChinese = lang.equals("zh-CN") || lang.equals("zh-HK") || lang.equals("zh-TW");
		// initFields must come before initViews, which reads the aspect preference through
		// context; initViews must create the views and player before showControls and
		// startPlayback use them, and readIntentEpg must precede startPlayback, which copies
		// pendingEpg.
		initFields();
		initExitDialog();
		initViews();
		showControls();
		seekBar.requestFocus();
		readIntentEpg();
		bindPlayerService();
		startPlayback();
	}

	@Override
	public void onDestroy() {
		LogUtil.d(TAG, "onDestroy");
		if (player != null) {
			// Stops the programme's code, which stays null when the player was opened without one.
			player.stop(mediaCode, true);
			player.close();
		}
		exitDialog.release();
		countdownActive = false;
		unbindPlayerService();
		releaseTimer();
		// Clearing every handler keeps delayed messages, such as the self-reposting clock tick and
		// the 3 s panel hide, from running after destroy.
		if (timeHandler != null) {
			timeHandler.removeCallbacksAndMessages(null);
		}
		if (idleHandler != null) {
			idleHandler.removeCallbacksAndMessages(null);
		}
		if (playerHandler != null) {
			playerHandler.removeCallbacksAndMessages(null);
		}
		if (eventHandler != null) {
			eventHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	private int getVolumeSnapshot() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void hidePlayControl() {
		playControlLayout.setVisibility(View.GONE);
	}

	private void showControls() {
		if (progressLayout.getVisibility() == View.GONE) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		if (titleLayout.getVisibility() == View.GONE) {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setRecordInfo(boolean available, long time) {
		hasRecordInfo = available;
		recordTime = time;
	}

	/**
	 * True only after a playback error stored a non-zero position; the 61697 branch then prefers
	 * it over the Links record.
	 */
	private boolean hasRecordedPosition() {
		return hasRecordInfo && recordTime > 0L;
	}

	public Links selectLinks(LiveEpg epg) {
		return Links.select(epg);
	}

	/**
	 * Joins channel title and programme title with no separator, using an empty string for a null
	 * channel title; the result is the next-play prompt text.
	 */
	private String getPlayingTitle() {
		String channelTitle = pendingEpg.getChannel_title() != null ? pendingEpg.getChannel_title() : "";
		String epgTitle = pendingEpg.getEpg_title();
		return channelTitle + epgTitle;
	}

	/**
	 * Maps the stored "play_ratio" preference, default 3, to a ratio: 0 is 4:3, 1 is 16:9, 2
	 * original, 3 default. Any other value returns null, which applyAspectRatio passes on
	 * unchanged.
	 */
	private AspectRatio getAspectRatio() {
		int ratio = context.getSharedPreferences("yuevideo", Context.MODE_PRIVATE).getInt("play_ratio", 3);
		if (ratio == 2) {
			return AspectRatio.VKPlayer_ORIGINAL;
		}
		if (ratio == 3) {
			return AspectRatio.VKPlayer_DEFAULT;
		}
		if (ratio == 0) {
			return AspectRatio.VKPlayer_4_3;
		}
		if (ratio == 1) {
			return AspectRatio.VKPlayer_16_9;
		}
		return null;
	}

	private void applyAspectRatio() {
		player.setAspectRatio(getAspectRatio());
	}

	/**
	 * Marks the record finished when the length is known and the position is within the last
	 * endThresholdMs / 2 = 10,000 ms; for a 3,600,000 ms programme, 3,591,000 gives 1 and
	 * 3,589,000 gives 0.
	 */
	private void setPlayFinished(Links links, long totalDuration, long position) {
		if (totalDuration > 1L && position >= totalDuration - endThresholdMs / 2) {
			links.setIsPalyfinsh(1);
		} else {
			links.setIsPalyfinsh(0);
		}
	}

	/**
	 * The saved time arrives in milliseconds and is shown as hh:mm:ss. Both buttons stop the
	 * countdown, close the dialog and call play; if neither is pressed, the countdown does it.
	 */
	public void showContinueDialog(long recordTime) {
		continueDialog = new Dialog(this, R.style.continue_play_dialog);
		continueDialog.setContentView(R.layout.continue_dialog);
		TextView dateText = (TextView) continueDialog.findViewById(R.id.tv_play_date);
		dateText.setText(getResources().getString(R.string.playDate) + formatTime(recordTime / 1000));
		continueDialog.findViewById(R.id.btn_toPlay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing from the start overwrites the stored record with 0; since duration was
				// reset to 1, calcRecordTime returns 0, and the load that follows finds no resume
				// point.
				if (player != null && player.getMediaPlayer() != null) {
					saveLinks(currentEpg, 0L);
				}
				countdownActive = false;
				continueDialog.dismiss();
				player.play(mediaCode);
			}
		});
		continueButton = (Button) continueDialog.findViewById(R.id.btn_play_continue);
		continueButton.requestFocus();
		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the stored record as it is, so the 61697 branch reads its record time and
				// seeks there.
				countdownActive = false;
				continueDialog.dismiss();
				player.play(mediaCode);
			}
		});
		continueDialog.show();
	}

	private void initExitDialog() {
		exitDialog = new ExitDialog(this);
		exitDialog.setListener(new ExitDialog.ExitListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onConfirm() {
				// As with the back key, progress is saved while the player still exists and before
				// close.
				saveProgress(currentEpg);
				player.close();
				finish();
			}
		});
		exitDialog.init();
	}

	private boolean isProgressShowing() {
		return progressLayout.getVisibility() == View.VISIBLE;
	}

	private boolean isNextPromptShowing() {
		return nextPlayLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * INVISIBLE keeps the prompt's layout space; showNextPrompt checks for VISIBLE, so it can show
	 * the prompt again.
	 */
	private void hideNextPrompt() {
		if (nextPlayLayout.getVisibility() != View.INVISIBLE) {
			nextPlayLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stops any earlier media player, clears the error resume point, play state and bar, arms a 30
	 * s watchdog, then takes pendingEpg as currentEpg. Play itself begins in startCountdown, at
	 * once or after the resume dialog; without a programme only an error toast appears.
	 */
	private void startPlayback() {
		LogUtil.i(TAG, "==========================>现在开始要播放啦,准备好!!!");
		if (player.getMediaPlayer() != null) {
			player.stop(currentEpg.getMedia_code(), true);
			player.getMediaPlayer().reset();
		}
		setRecordInfo(false, 0L);
		resetPlayState();
		resetProgress();

		scheduleTimer(30000);
		currentEpg = pendingEpg;
		if (currentEpg != null) {
			videoNameText.setText(currentEpg.getChannel_title());
			videoNumText.setText(currentEpg.getEpg_title());
			mediaCode = currentEpg.getMedia_code();
			startCountdown();
		} else {
			ToastUtil.show(getString(R.string.film_load_error));
		}
	}

	/**
	 * Puts per-load state back to its start values and disables the bar until the 61697 branch
	 * enables it; the error resume point is left alone, so a retry keeps it.
	 */
	private void resetPlayState() {
		countdownActive = true;
		duration = 1;
		wasPlaying = false;
		retrying = false;
		pendingSeek = -1;
		firstLoad = true;
		loadCount = 0;
		setSeekEnabled(false);
	}

	private void setSeekEnabled(boolean isFull) {
		seekBar.setEnabled(isFull);
	}

	private void resetProgress() {
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		passedTimeText.setText(formatTime(0L));
		currentPosition = 0;
		resumePosition = 0;
	}

	/**
	 * Reload path: unlike startPlayback it keeps hasRecordInfo and recordTime and skips the resume
	 * dialog, playing currentEpg directly so the next load seeks to the position held at the
	 * error.
	 */
	private void restartPlay() {
		resetPlayState();
		scheduleTimer(30000);
		if (player.getMediaPlayer() != null) {
			player.stop(currentEpg.getMedia_code(), true);
			player.getMediaPlayer().reset();
		}
		if (currentEpg != null) {
			mediaCode = currentEpg.getMedia_code();
			player.play(mediaCode);
		} else {
			LogUtil.d(TAG, "restartplay faied");
		}
	}

	/**
	 * Receives the player's numbered callbacks on the main thread; VideoPlayer got this handler in
	 * initViews, and every branch returns false.
	 */
	private Handler eventHandler = new Handler(new Handler.Callback() {
		/**
		 * media play callback 回调方法
		 */
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 61696:
				showStatus(R.string.film_loading);
				break;
			// Cancels the watchdog, enables the bar, picks the start position and reads the
			// length.
			case 61697:
				cancelTimer();
				clearBuffering();
				setSeekEnabled(true);
				showStatus(R.string.film_load_ok);
				if (player != null && player.getMediaPlayer() != null) {
					// Start position priority: error-retry position, then the stored Links record
					// time, then 0.
					if (hasRecordedPosition()) {
						savedPosition = getRecordTime();
					} else {
						Links recordInfo = selectLinks(currentEpg);
						if (recordInfo != null && !recordInfo.equals("")) {
							savedPosition = recordInfo.getRecordTime();
						} else {
							savedPosition = 0;
						}
					}
					// Length in milliseconds from the media player; a length of 0 or less reloads
					// the programme through retryPlay instead.
					duration = player.getMediaPlayer().getDuration();
					if (duration > 0) {
						setDuration(duration);
						totalTimeText.setText(formatTime(duration / 1000));
						// For savedPosition 900,000 and duration 3,600,000 the bar is set to 2500
						// of 10000.
						seekBar.setProgress((int) (savedPosition * (progressMax / duration)));
						// With a resume point, state 2 blocks progress updates until the 61701
						// seek-end message sets 3; without one the panels hide after 3 s.
						if (savedPosition > 0) {
							player.seekTo(savedPosition);
							seekState = 2;

						} else {
							playerHandler.removeMessages(770);
							playerHandler.sendEmptyMessageDelayed(770, 3000L);
							seekState = 3;
						}
					} else {
						Toast.makeText(MoviePlayActivity.this, "The total playing time is 0！",
								Toast.LENGTH_SHORT).show();
						retryPlay();
					}
				}
				// The error position is used once, so a later normal load goes back to the Links
				// record.
				setRecordInfo(false, 0L);
				break;
			// Re-arms the watchdog for 60 s, marks a retry and shows the loading overlay unless
			// the seek hint is on screen.
			case 61698:
				scheduleTimer(60000);
				retrying = true;
				showStatus(R.string.film_loading);
				toggleLoading();
				break;
			case 61699:
				cancelTimer();
				showStatus(R.string.blank);
				loadingLayout.setVisibility(View.GONE);
				playerHandler.removeMessages(800);
				playerHandler.sendEmptyMessageDelayed(800, 3000L);
				break;
			case 61700: // 播放错误
				// Errors with arg1 -38 are ignored; any other stores the current position as
				// resume point before reloading, so the reload continues from there.
				if (-38 != msg.arg1) {
					showStatus(R.string.film_load_error);
					LogUtil.i(TAG, "----------play_error --------");
					cancelTimer();
					clearBuffering();
					setRecordInfo(true, currentPosition);
					retryPlay();
				}
				break;
			case 61701: // seek 结束, 隐藏 seekBar panel
				hidePlayControl();
				playerHandler.removeMessages(770);
				playerHandler.sendEmptyMessageDelayed(770, 3000L);
				LogUtil.d(TAG, "seek 结束");
				// Back to idle, so progress updates resume.
				seekState = 3;
				break;
			case 61702: // 更新进度条
				// Skipped while dragging or while the resume seek is pending, so the bar keeps the
				// user's or the resume position.
				if (player == null || seekState != 3) {
					return false;
				}
				if (player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
					currentPosition = player.getMediaPlayer().getCurrentPosition();
					if (currentPosition > 0) {
						passedTimeText.setText(formatTime(currentPosition / 1000));
					}
					updateBufferingStatus(currentPosition);
					if (duration == 0) {
						seekBar.setProgress(0);
					} else {
						// At 900,000 of 3,600,000 ms the bar shows 2500.
						seekBar.setProgress((int) (currentPosition * (progressMax / duration)));
					}
					if (player.getMediaPlayer().isPlaying()) {
						cancelTimer();
						clearBuffering();
					}
					// Shows the prompt within the last 20 s, for a 3,600,000 ms programme from
					// 3,580,000 on, and hides it when the position moves back before that, for
					// example after a seek.
					if (duration > 1 && currentPosition >= duration - endThresholdMs && !isNextPromptShowing()) {
						showNextPrompt(getPlayingTitle());
					} else if (duration > 1 && currentPosition < duration - endThresholdMs) {
						hideNextPrompt();
					}
				}
				break;
			case 61703:
				cancelTimer();
				clearBuffering();
				finish();
				break;
			case 61704: // 不能seek
				LogUtil.d(TAG, "不能seek");
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * lastKeyDownTime debounces onKeyDown, lastKeyTime the bar's key listener, and lastDigitTime
	 * with keyBuffer track the HUD digit sequence.
	 */
	private long lastKeyDownTime;
	private boolean isChinese = true;
	private long lastKeyTime = 0;
	private long lastDigitTime = 0;
	private StringBuilder keyBuffer = new StringBuilder();

	/**
	 * 重试播放
	 */
	public void retryPlay() {
		hideNextPrompt();
		showControls();
		if (player != null && player.getMediaPlayer() != null) {
			restartPlay();
			showStatus(R.string.film_reloading);
		}
	}

	public void setDuration(long duration) {
		seekBar.setDuration((int) duration);
	}

	private void showNextPrompt(String title) {
		if (nextPlayLayout.getVisibility() != View.VISIBLE) {
			nextPlayLayout.setVisibility(View.VISIBLE);
			nextPlayPrompt.setText(getString(R.string.play_prompt_str) + "  " + title);
		}
	}

	private void showStatus(int resId) {
		statusInfoText.setText(resId);
		statusInfoText.setVisibility(View.VISIBLE);
	}

	public boolean isPlayControlShowing() {
		return playControlLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Watchdog task armed by scheduleTimer; run executes on the Timer's own thread, so the player
	 * check is posted to the main looper before touching the player or views.
	 */
	class PlaybackCheckTask extends TimerTask {
		@Override
		public void run() {
			LogUtil.d(TAG, "*********** timer end ***********");
			cancelTimer();
			if (pendingUrl != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing() && player != null && player.getMediaPlayer() != null
								&& !player.getMediaPlayer().isPlaying()) {
							isPauseIconShowing();
						}
					}
				});
			}
		}
	}

	/**
	 * Expects a "data" bundle holding a parcelable "epg"; a missing "epg" leaves pendingEpg null,
	 * which startPlayback reports with a toast.
	 */
	private void readIntentEpg() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		pendingEpg = bundle.getParcelable("epg");
	}

	private void bindPlayerService() {
		bindService(new Intent(this, BraneNorPlayerMessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindPlayerService() {
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Cancels the watchdog on destroy and drops currentEpg; exceptions from the cancel are only
	 * logged.
	 */
	private void releaseTimer() {
		try {
			cancelTimer();
		} catch (Exception e) {
			LogUtil.d(TAG, "timer isn't running ------");
		}
		if (currentEpg != null){
			currentEpg = null;
		}
	}

	public void setPlayIcon(int resId, boolean visible) {
		progressStateIcon.setBackgroundResource(resId);
		progressStateIcon.setVisibility(visible ? View.VISIBLE : View.GONE);

	}

	/**
	 * Reached through message 768; stops currentEpg's programme.
	 */
	public void onUnauthorized() {
		LogUtil.w(TAG, "file is unauth");
		player.stop(currentEpg.getMedia_code(), true);
	}

	public boolean isPauseIconShowing() {
		return progressStateIcon.getVisibility() == View.VISIBLE;
	}

	public boolean isLoadingShowing() {
		return loadingLayout.getVisibility() == View.VISIBLE;
	}


	/**
	 * Shows the fast or slow icon for the drag direction and hides the loading overlay so the two
	 * are not on screen together.
	 */
	public void showSeekHint(boolean forward) {
		playControlIcon.setImageResource(forward ? R.mipmap.play_fast : R.mipmap.play_slow);
		if (isLoadingShowing()) {
			loadingLayout.setVisibility(View.GONE);
		}
		playControlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The loading overlay shows only while the seek hint is hidden.
	 */
	public void toggleLoading() {
		loadingLayout.setVisibility(isPlayControlShowing() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Updates the Links record for epg, or creates one, storing the position through
	 * calcRecordTime plus the finished flag; both use the current duration, so results depend on
	 * whether the length is known.
	 */
	public void saveLinks(LiveEpg epg, long position) {
		Links linksSelect = selectLinks(epg);
		if (linksSelect != null) {
			setPlayFinished(linksSelect, duration, position);
			long startTime = calcRecordTime(duration, position);
			linksSelect.setRecordTime((int) startTime);
			linksSelect.setContentId(epg.getEpg_id());
			linksSelect.update();
		} else {
			Links links = new Links();
			links.setAlbumId(epg.getChannel_id());
			links.setContentId(epg.getEpg_id());
			links.setMeidiaName(epg.getEpg_title());
			links.setShort_title(epg.getEpg_title());
			setPlayFinished(links, duration, position);
			long startTime = calcRecordTime(duration, position);
			links.setRecordTime((int) startTime);
			links.save();
		}
	}

	/**
	 * 初始化
	 */
	public void initFields() {
		helper = new AppHelper();
		context = this;
		// scheduleTimer cancels first, so this Timer and task are replaced on first use.
		timer = new Timer();
		timerTask = new PlaybackCheckTask();
	}

	/**
	 * 初始化vod数据
	 */
	private void initViews() {
		seekBar = (NumberSeekBar) findViewById(R.id.sb_progress);
		videoView = (SurfaceView) findViewById(R.id.VideoView);
		videoNameText = (TextView) findViewById(R.id.tv_videoName);
		videoNameText.setSelected(true);
		videoNumText = (TextView) findViewById(R.id.tv_videoNum);
		videoNumText.setSelected(true);
		networkSpeedText = (TextView) findViewById(R.id.tv_networkSpeed);
		// The player reports events to eventHandler and also gets the seek bar and idleHandler;
		// all later calls go through this one instance.
		player = new VideoPlayer(this, videoView, eventHandler, seekBar, idleHandler, false);
		progressLayout = (ViewGroup) findViewById(R.id.rl_progress);
		progressStateIcon = (ImageView) findViewById(R.id.iv_progress_state);
		totalTimeText = (TextView) findViewById(R.id.tv_progress_timelong);
		totalTimeText.setText(formatTime(duration / 1000));
		passedTimeText = (TextView) findViewById(R.id.tv_progress_timepass);
		statusInfoText = (TextView) findViewById(R.id.status_info);
		titleLayout = (RelativeLayout) findViewById(R.id.ll_play_title);
		currentTimeText = (TextView) findViewById(R.id.tv_currentTime);
		bufferAnimView = (ImageView) findViewById(R.id.img_playerhold);
		bufferAnimView.setImageResource(R.drawable.play_buffer_anime);
		bufferAnimation = (AnimationDrawable) bufferAnimView.getDrawable();
		bufferAnimation.start();
		loadingSpeedText = (TextView) findViewById(R.id.LoadingSpeed);
		loadingLayout = (LinearLayout) findViewById(R.id.LoadingLayout1);
		nextPlayLayout = (RelativeLayout) findViewById(R.id.next_play_promptlayout);
		nextPlayPrompt = (TextView) findViewById(R.id.next_play_prompt);
		playControlLayout = (RelativeLayout) findViewById(R.id.ll_play_control);
		playControlIcon = (ImageView) findViewById(R.id.iv_play_control);
		muteIcon= (ImageView) findViewById(R.id.iv_mute_voice);
		hudView = (TableLayout) findViewById(R.id.hud_view);
		hudView.setVisibility(View.GONE);
		// Needs context from initFields to read the preference.
		applyAspectRatio();
		configureSeekBar();

		audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Shows the mute icon at start when the music stream is already at 0.
		int current = getCurrentVolume();
		if (current <= 0) {
			muteIcon.setVisibility(View.VISIBLE);
		}
		// 左右键拖动进度条, 抬起时跳转
		seekBar.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Consumes a key-down within 100 ms of the previous one, which slows
					// auto-repeat while a key is held.
					if (lastKeyTime != 0 && event.getEventTime() - lastKeyTime < 100) {
						return true;
					}
					lastKeyTime = event.getEventTime();
				}
				// While the length is unknown or the pause icon shows, nothing is done here and
				// the key is handed on.
				if (duration <= 0 || isPauseIconShowing()) {
					return false;
				}
				// Returning false lets the SeekBar's own key handling move the thumb by 50 steps
				// per press; this listener only adds the hint, the seek state and the seek on
				// release.
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					showControls();
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (player.getMediaPlayer() != null) {
							playerHandler.removeMessages(773);
							showSeekHint(true);
							seekBar.setTextVisiable(true);
							// State 2 stops progress updates from pulling the thumb back during
							// the drag.
							seekState = 2;
						}
					} else if (event.getAction() == KeyEvent.ACTION_UP) {

						if (player.getMediaPlayer() != null) {
							// On release the bar position is posted as message 773, which converts
							// it to milliseconds and seeks; removing earlier 773 messages keeps
							// only the latest.
							int seekPosition = seekBar.getProgress();
							playerHandler.removeMessages(773);
							Message msg = playerHandler.obtainMessage(773);
							msg.obj = Integer.valueOf(seekPosition);
							playerHandler.sendMessageDelayed(msg, 0L);
						}
						seekBar.setTextVisiable(false);
						playerHandler.removeMessages(770);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					showControls();
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (player.getMediaPlayer() != null) {
							playerHandler.removeMessages(773);
							showSeekHint(false);
							seekBar.setTextVisiable(true);
							seekState = 1;
						}
					} else if (event.getAction() == KeyEvent.ACTION_UP) {

						if (player.getMediaPlayer() != null) {
							int seekPosition = seekBar.getProgress();
							playerHandler.removeMessages(773);
							Message msg = playerHandler.obtainMessage(773);
							msg.obj = Integer.valueOf(seekPosition);
							playerHandler.sendMessageDelayed(msg, 0L);
						}
						seekBar.setTextVisiable(false);
						playerHandler.removeMessages(770);
						// After the left key the panels hide 3 s later; the right key only cancels
						// the pending hide.
						playerHandler.sendEmptyMessageDelayed(770, 3000L);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		// First clock tick; timeHandler then re-posts itself every second.
		timeHandler.sendEmptyMessageDelayed(256, 1000L);
	}

	private void configureSeekBar() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
		// 1680 is in design units, and ScaleUtil.scaleWidth converts it to the real screen width.
		params.width = (int) ScaleUtil.scaleWidth(1680.0f);
		seekBar.setLayoutParams(params);
		seekBar.setTextSize(20);
		seekBar.setTextColor(Color.WHITE);
		// With max 10000 and increment 50, one key step is 0.5% of the programme: 18,000 ms for a
		// one-hour programme.
		seekBar.setMax((int) progressMax);
		seekBar.setKeyProgressIncrement(50);
		seekBar.setTextVisiable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 该段代码主要是防止快速点击
		long eventTime = event.getEventTime();
		// Applies to every key, volume included; lastKeyDownTime moves only on accepted presses,
		// so a rapid burst is measured from the last accepted one.
		if (eventTime - lastKeyDownTime < 200) {
			return true;
		}
		lastKeyDownTime = eventTime;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys are consumed here so default volume handling does not run; nothing
			// changes when the device reports fixed volume, otherwise the custom toast shows the
			// new level.
			if (!SystemUtil.isVolumeFixed(audioManager)) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				showVolumeToast();
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (!SystemUtil.isVolumeFixed(audioManager)) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				showVolumeToast();
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_MUTE:
		case KeyEvent.KEYCODE_MUTE:
			// 静音
			if (muteIcon.getVisibility() == View.GONE) {
				muteIcon.setVisibility(View.VISIBLE);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			} else {
				muteIcon.setVisibility(View.GONE);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			showControls();
			return true;
		case KeyEvent.KEYCODE_TAB:
			showControls();
			playerHandler.sendEmptyMessageDelayed(770, 5000L);
			break;
		case KeyEvent.KEYCODE_BACK:
			// The first back press only hides the panels; with them hidden, the next press saves
			// and exits.
			if (isProgressShowing()) {
				hideProgressPanels();
				return true;
			}
			// saveProgress has to run before stop and close, because it reads the player and
			// currentPosition.
			saveProgress(currentEpg);
			cancelTimer();
			clearBuffering();
			player.stop(mediaCode, true);
			player.close();
			finish();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// 播放， 暂停切换
			showControls();
			// Play/pause is refused without a media player, during a seek, or before the length is
			// known.
			if (player == null || player.getMediaPlayer() == null || seekState != 3) {
				break;
			}
			if (duration <= 0) {
				break;
			}
			// Pausing shows the pause icon, which also makes the bar's key listener ignore left
			// and right until resume.
			if (player.getMediaPlayer() != null
					&& (player.getMediaPlayer().isPlaying() || (!isPauseIconShowing() && wasPlaying))) {
				hidePlayControl();
				setPlayIcon(R.mipmap.play_pause, true);
				playing = false;
				player.pause();
				seekBar.setPause(true);
			} else {
				player.resume();
				setPlayIcon(R.color.transparent, false);
				playing = true;
				seekBar.setPause(false);
			}
			playerHandler.removeMessages(770);
			playerHandler.sendEmptyMessageDelayed(770, 3000L);
			break;
		// 按键序列 1-2-3-1-2-3 (每次间隔小于1秒) 显示 hud
		case KeyEvent.KEYCODE_1:
			if (!hudUnlocked) {
				// after a pause the sequence starts over
				if (event.getEventTime() - lastDigitTime >= 1000) {
					keyBuffer = new StringBuilder();
				}
				String keyStr = keyBuffer.toString();
				// A 1 starts or restarts the sequence when the buffer is empty, the last digit
				// came 1 s or more ago, or the buffer ends in 3; e.g. 1,2,3,1,2,3 each under a
				// second apart builds "123123" and shows the HUD.
				if (keyStr.length() <= 0 || event.getEventTime() - lastDigitTime >= 1000
						|| keyStr.charAt(keyStr.length() - 1) == '3') {
					keyBuffer.append("1");
					lastDigitTime = event.getEventTime();
					// Digits that extend the sequence return false without calling super; a digit
					// that breaks it resets the buffer and goes on to super.
					return false;
				}
			}
			keyBuffer = new StringBuilder();
			break;
		case KeyEvent.KEYCODE_2:
			if (!hudUnlocked && event.getEventTime() - lastDigitTime < 1000) {
				String keyStr = keyBuffer.toString();
				if (keyStr.length() > 0 && keyStr.charAt(keyStr.length() - 1) == '1') {
					keyBuffer.append("2");
					lastDigitTime = event.getEventTime();
					return false;
				}
			}
			keyBuffer = new StringBuilder();
			break;
		case KeyEvent.KEYCODE_3:
			if (!hudUnlocked && event.getEventTime() - lastDigitTime < 1000) {
				String keyStr = keyBuffer.toString();
				if (keyStr.length() > 0 && keyStr.charAt(keyStr.length() - 1) == '2') {
					keyBuffer.append("3");
					lastDigitTime = event.getEventTime();
					if (keyBuffer.toString().equals("123123")) {
						hudView.setVisibility(View.VISIBLE);
						hudUnlocked = true;
					}
					return false;
				}
			}
			keyBuffer = new StringBuilder();
			break;
		default:
			break;
		}
		// Keys not consumed above, including TAB and the exit path, reach the default activity
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取当前音量
	 */
	private int getCurrentVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}


	/**
	 * 显示音量变化的弹出框
	 */

	private void showVolumeToast() {
		// The toast and its view are built on the first volume change and reused after; both paths
		// read the music stream level and draw it on a round bar with max 15.
		if (volumeToast == null) {
			volumeToast = new Toast(this);
			View view = LayoutInflater.from(this).inflate(R.layout.voice, null);
			voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
			voiceProgress = (RoundProgressBar) view.findViewById(R.id.pb_voice);
			previousVolume = getVolumeSnapshot();
			currentVolume = getCurrentVolume();
			voiceProgress.setMax(15);
			voiceProgress.setProgress(currentVolume);

			// At 0 the toast shows the mute icon and the on-screen mute icon turns on; any higher
			// level turns it off.
			if(currentVolume<=0){
				voiceIcon.setImageResource(R.mipmap.mute_iocn);
				muteIcon.setVisibility(View.VISIBLE);
			}else{
				muteIcon.setVisibility(View.GONE);
				voiceIcon.setImageResource(R.mipmap.voice_icon);
			}
			volumeToast.setView(view);
		} else {
			View view = volumeToast.getView();
			voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
			voiceProgress = (RoundProgressBar) view.findViewById(R.id.pb_voice);
			previousVolume = getVolumeSnapshot();
			currentVolume = getCurrentVolume();
			voiceProgress.setMax(15);
			voiceProgress.setProgress(currentVolume);
			if(currentVolume<=0) {
				muteIcon.setVisibility(View.VISIBLE);
				voiceIcon.setImageResource(R.mipmap.mute_iocn);
			}else{
				muteIcon.setVisibility(View.GONE);
				voiceIcon.setImageResource(R.mipmap.voice_icon);
			}
		}



		volumeToast.setGravity(Gravity.TOP, 0, 0);
		volumeToast.setDuration(Toast.LENGTH_SHORT);
		if (currentVolume < 0) {
			return;
		}
		volumeToast.show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Playback stops whenever the activity is no longer visible. onResume calls replay to
		// start it again.
		if (player != null) {
			player.stop(mediaCode, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (player != null) {
			player.replay();
		}
	}

	/**
	 * Saves only with a media player and at least 1000 ms played, so shorter runs leave any
	 * earlier record unchanged; new records are built here, existing ones go through saveLinks,
	 * both storing 0 near the end.
	 */
	private void saveProgress(LiveEpg epg) {
		if (player != null) {
			if (player.getMediaPlayer() != null) {
				if (currentPosition >= 1000) {
					String mediaCode = epg.getMedia_code();
					Links recordInfo = Links.select(epg);
					if (recordInfo == null) {
						Links links = new Links();
						links.setAlbumId(epg.getChannel_id());
						links.setContentId(epg.getEpg_id());
						links.setMeidiaName(epg.getEpg_title());
						links.setShort_title(epg.getEpg_title());
						setPlayFinished(links, duration, currentPosition);
						long startTime = calcRecordTime(duration, currentPosition);
						links.setRecordTime((int) startTime);
						links.save();
					} else {
						saveLinks(epg, currentPosition);
						LogUtil.i(TAG, "setVideoOperation....... mplayerCurPostin="
								+ currentPosition);
					}
				} else {
					LogUtil.w(TAG, "save Current mPlayer Postion less than 1 s !");
				}
			}
		} else {
			LogUtil.d(TAG, "mPlayer == null");
		}
	}

	/**
	 * Returns 0 for a programme watched to within 10 s of its end, so startCountdown later finds
	 * no resume point; otherwise the position itself, e.g. 600,000 of 3,600,000 stays 600,000.
	 */
	private long calcRecordTime(long totalDuration, long currentPosition) {
		if (totalDuration > 1 && currentPosition >= totalDuration - endThresholdMs / 2) {
			return 0;
		}
		return currentPosition;
	}

	private long getRecordTime() {
		return recordTime;
	}

	/**
	 * Clears the status text and loading overlay whenever the player reports it is playing.
	 */
	private void updateBufferingStatus(long position) {
		if (player.getMediaPlayer().isPlaying()) {
			showStatus(R.string.blank);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A positive record time opens the resume dialog and starts a background thread sending one
	 * 769 tick per second, leaving the play call to the dialog or the final tick; with no record
	 * or a time of 0, play starts at once.
	 */
	public void startCountdown() {
		Links recordInfo = selectLinks(currentEpg);
		if (recordInfo != null) {
			LogUtil.d(TAG, "countDown recordInfo.getRecordTime()="
					+ recordInfo.getRecordTime());
			if (recordInfo.getRecordTime() > 0) {
				showContinueDialog(recordInfo.getRecordTime());
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (countdownSeconds >= 0 && countdownActive) {
							Message msg = playerHandler.obtainMessage();
							msg.arg1 = countdownSeconds;
							msg.what = 769;
							playerHandler.sendMessage(msg);
							countdownSeconds--;
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				return;
			}
			LogUtil.d(TAG, " Program_code  =  .... "
					+ mediaCode);
		} else {
			LogUtil.d(TAG,
					" 正是,我想要播放的URL是   Program_code  =  .... "
							+ mediaCode);
		}
		player.play(mediaCode);
	}
}
