/*
 * Runs a live-TV screen: a VideoPlayer draws into the bound video view, a HomeFragment menu sits
 * in the start drawer, and the presenter's showMenu, lock, keyword and loading properties drive
 * the bound views. Channels reach playChannel by several routes: the presenter's first
 * showChannel, EventBus play events, typed channel numbers looked up after two seconds, and
 * up/down keys when nothing is playing yet. playChannel stops the old stream and records the new
 * channel in currentChannel, the presenter and ChannelUtil before it starts playback. Player state
 * messages show or dismiss the loading dialog. A one-second ticker compares the clock with the
 * last touch or key-up to reset the presenter or finish the activity.
 */
package com.garbero.live.cx.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.ChannelUtil;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.Lock;
import com.garbero.live.cx.base.BaseActivity;
import com.branenor.moudle.VideoPlayer;
import com.branenor.ukingmodule.ukingjnic;

import ui.binding.PlayerDrawerBinding;
import app.dialogs.SairDialogFragment;
import event.BindPresenter;
import event.CodedEventMessage;
import event.EventBus;
import event.EventMessage;
import home.HomeFragment;
import app.live.channel.ChannelView;
import app.live.channel.MainPresenter;
import util.LogUtil;
import util.AppManager;
import util.ToastUtil;

import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@BindPresenter
public class MainActivity extends BaseActivity<MainPresenter, PlayerDrawerBinding> implements ChannelView {

    /**
     * Created by initPlayer during initViews; onPause, resumePlayback and releasePresenter call it
     * without a null check, so initViews must have run before them.
     */
    private VideoPlayer player = null;
    /**
     * Handed to the VideoPlayer as its log handler; each message is only logged with its what
     * code, on the looper of the thread that built the activity.
     */
    Handler playerLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.debug(className, "处理播放器消息:" + msg.what);
        }
    };

    /**
     * Set by onPause only when the media player was playing, then read and cleared by
     * resumePlayback, so a resume only restarts playback that this activity paused itself.
     */
    private boolean wasPlayingBeforePause = false; // 是否暂停

    private int selectedIndex = -1;
    /**
     * Passed to the VideoPlayer as its event handler: the codes logged as preparing and buffering
     * start show the loading dialog, the prepared, buffering-end and rendering-start codes and
     * 61703 dismiss it, and the error code asks the player to replay.
     */
    private Handler playerEventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 61696:
                        LogUtil.debug(className, "PLAYER_PREPARING:" + msg.what);
                        showLoadingDialog(getString(R.string.load_msg));
                        break;
                    case 61698:
                        LogUtil.debug(className, "PLAYER_BUFFERING_START:" + msg.what);
                        showLoadingDialog(getString(R.string.load_msg));
                        break;
                    case 61697:
                        LogUtil.debug(className, "PLAYER_PREPARED:" + msg.what);
                        cancelDialog();
                        break;
                    case 61700:
                        // On error the player retries with replay instead of surfacing the
                        // failure.
                        LogUtil.debug(className, "PLAYER_ERROR:" + msg.what);
                        if (player != null) {
                            player.replay();
                        }
                        break;
                    case 61699:
                        LogUtil.debug(className, "PLAYER_BUFFERING_END:" + msg.what);
                        cancelDialog();
                        break;
                    case 61702:
                        if (player != null) {
                            player.getMediaPlayer();
                        }
                        break;
                    case 61705:
                        LogUtil.debug(className, "PLAYER_RENDING_START:" + msg.what);
                        cancelDialog();
                        break;
                    case 61703:
                        cancelDialog();
                        break;
                    case 61704:
                        LogUtil.info(className, "不能seek");
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
            return false;
        }
    });
    /**
     * A new dialog is built on each back press that finds neither the menu nor the lock overlay
     * showing.
     */
    private SairDialogFragment exitDialog;


    /**
     * Uses binding.videoView, so it depends on BaseActivity having set the binding before it calls
     * initViews.
     */
    private void initPlayer() {
        player = new VideoPlayer(this, binding.videoView, playerEventHandler, null, playerLogHandler, true);
    }

    /**
     * The EventMessage code that playCategory accepts to record the category now in view.
     */
    public static final int CATEGORY_EVENT_ID = -1000950359;

    /**
     * Ignores null and any channel whose channel_id equals the current one, so picking the playing
     * channel again does not restart the stream; for example, current id 5 and new id 7 stops the
     * media code of 5, then plays 7. It may run off the main thread, because the ASYNC subscriber
     * and the io-thread number timer both call it.
     */
    private void playChannel(LiveChannel channel) {
        LogUtil.debug(className, "play:" + channel);
        if (channel == null) {
            return;
        }
        if (currentChannel != null && channel.getChannel_id() == currentChannel.getChannel_id()) {
            return;
        }

        // The old stream must be stopped before currentChannel is overwritten, because stop needs
        // the old channel's media code.
        if (currentChannel != null) {
            player.stop(currentChannel.getMedia_code(), true);
        }
        currentChannel = channel;
        presenter.setCurrentChannel(channel);
        ChannelUtil.getInstance().updateCurrentChannel(currentChannel);
        player.play(channel.getMedia_code());
        player.restartDownload();
    }

    private LiveChannel currentChannel;
    private CatagoryBean currentCategory;
    /**
     * Sticky ASYNC subscriber; for code 1231241 it syncs the menu with the current channel, but
     * only while keyPressed is still false, and only dispatchKeyEvent sets it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void dataLoadSucceed(EventMessage event) {
        switch (event.getCode()) {
            case 1231241:
                Log.e(className, "dataLoadSucceed");
                if (!keyPressed) {
                    notifyChannelSelected();
                }
                break;
        }
    }

    /**
     * Does nothing without a current channel. Otherwise it posts a focus event for the category
     * holding the channel: currentCategory when its id matches, else the first match in
     * presenter.categories. It then posts code 21412412 with the channel. For example, a channel
     * in category 3 while currentCategory is 2 scans the list for the entry with id 3.
     */
    private void notifyChannelSelected() {
        if (currentChannel != null) {
            // getCategory_id is a boxed Long, so longValue makes the test compare numbers rather
            // than object references.
            if (currentCategory != null
                    && currentChannel.getCategory_id().longValue() == currentCategory.getCategory_id()) {
                EventBus.post(new CodedEventMessage(100, CatagoryBean.FOCUSED_ID, currentCategory));
            } else if (presenter.categories != null) {
                for (int j = 0; j < presenter.categories.size(); j++) {
                    if (presenter.categories.get(j).getCategory_id() == currentChannel.getCategory_id().longValue()) {
                        LogUtil.debug(className, "selectCurrentChannel:" + String.valueOf(presenter.categories.get(j)));
                        EventBus.post(new CodedEventMessage(100, CatagoryBean.FOCUSED_ID, presenter.categories.get(j)));
                        break;
                    }

                }

            }
            EventBus.post(new EventMessage(21412412, currentChannel));
        }

    }

    /**
     * Runs the lookup through the presenter's execute. Number 0 takes the first stored channel,
     * and an unknown number falls back to the first channel; for example, 12 with no such row
     * plays the first channel. With an empty table the result is null, and playChannel ignores it.
     */
    public void playChannelByNumber(long channelNumber) {
        presenter.execute(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                LiveChannel channel = channelNumber == 0?
                        LitePal.findFirst(LiveChannel.class):
                LitePal.where("channel_number="+channelNumber)
                        .findFirst(LiveChannel.class);
                if (channel == null) {
                    channel = LitePal.findFirst(LiveChannel.class);
                }
                playChannel(channel);
            }
        });
    }


    /**
     * Added to frameMain in initViews, focused when the drawer opens and released in
     * releasePresenter.
     */
    private HomeFragment homeFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * BaseActivity.onCreate calls this after the presenter and binding exist. The posted
     * openDrawer runs only after this method returns, so homeFragment is already assigned when
     * onDrawerOpened calls focusMenu.
     */
    @Override
    public void initViews() {

        presenter.checkUpdate();

        // The menu drawer opens once the drawer is attached and its message queue runs.
        binding.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Once the menu has opened, the focus is in it; until then it stays on the drawer layout, not on the menu's first row.
        binding.drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                homeFragment.focusMenu();
            }
        });
        // The drawer follows the presenter's showMenu (property 29).
        presenter.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // Reads showMenu now and posts the drawer change to the view's queue, because
                // setShowMenu is also called from the ASYNC play subscriber, off the main thread.
                if (propertyId == 29) {
                    final boolean showMenu = presenter.isShowMenu();
                    binding.drawerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (showMenu) {
                                binding.drawerLayout.openDrawer(GravityCompat.START);
                            } else {
                                binding.drawerLayout.closeDrawer(GravityCompat.START);
                            }
                        }
                    });
                }
            }
        });
        // Bound with a handler on the creating thread and released again in releasePresenter.
        AppManager.getInstance().bind(new Handler(), this);
        initPlayer();



        homeFragment = new HomeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameMain, homeFragment)
                .commit();
        presenter.loadCategories();

        // Starts the idle clock at setup; left at 0, the first tick would see a gap of more than
        // four hours and finish the activity at once.
        lastTouchTime = System.currentTimeMillis();
        // Ticks at once and then every second on the main thread, and is disposed along with the
        // presenter's disposables. While idle for more than 10000 ms it calls reset on every tick;
        // after 14,400,000 ms (1000*60*60*4) it finishes.
        presenter.addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if ((System.currentTimeMillis()-lastTouchTime) > 10000) {
                            presenter.reset();
                        }
                        if ((System.currentTimeMillis() - lastTouchTime) > 1000*60*60*4) {
                            finish();//四个小时退出
                        }
                    }
                }));
    }

    /**
     * Plays only when nothing is current yet, so presenter reports that arrive after playback has
     * started are ignored.
     */
    @Override
    public void showChannel(LiveChannel channel) {
        if (currentChannel == null) {
            Log.e(className, "loadFirstChannel:" + channel.toString());
            playChannel(channel);
        }
    }

    /**
     * Refreshed by dispatchTouchEvent and onKeyUp; dispatchKeyEvent does not touch it, so only
     * key-ups count as activity.
     */
    private long lastTouchTime;
    private boolean keyPressed = false;

    /**
     * Marks that a key was used, which stops later data-loaded events from moving the menu. BACK
     * on release closes, in order, the menu, then the lock overlay, then opens the exit dialog,
     * and the event is consumed; BACK presses and other keys go to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keyPressed = true;
        if (event.getAction() == KeyEvent.ACTION_UP)
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (presenter.isShowMenu()) {
                        presenter.setShowMenu(false);
                    } else if (presenter.isLockVisible()) {
                        presenter.setLockVisible(false);
                    } else {
                        exitDialog = new SairDialogFragment();
                        exitDialog.show(this);
                    }
                    return true;
            }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each touch restarts the idle clock before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastTouchTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each key-up restarts the idle clock and, with the menu hidden, shows the lock overlay. When
     * an EditText or Button has focus the method returns false at once, so the channel keys below
     * do not act while those widgets are focused.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.debug(className,"keyCode:"+keyCode+"  Action："+event.getAction());
        lastTouchTime = System.currentTimeMillis();
        if (!presenter.isShowMenu()) {
            presenter.setLockVisible(true);
        }
        View focusView = getContentView().findFocus();
        if (focusView != null
                && (focusView instanceof EditText || focusView instanceof Button)) {
            return false;
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Toggles the menu and, when it has just opened, moves its focus to the category
                // and channel now playing.
                presenter.toggleShowMenu();
                if (presenter.isShowMenu()) {
                    notifyChannelSelected();
                }

            }

        } else if((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)){
            // Only the first digit starts the two-second timer; later digits just append while
            // loading is true. For example, pressing 1 then 2 within two seconds looks up keyword
            // "12".
            if (presenter.loading) {
            } else {
                presenter.loading = true;
                presenter.notifyPropertyChanged(18);
                // After two seconds, switch to the channel whose number was typed
                presenter.addDisposable(Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                LiveChannel channel = LitePal.where("channel_number = ?", presenter.keyword).findFirst(LiveChannel.class);

                                // Plays the channel only when it exists and its category has no
                                // Lock row with lock=1; otherwise the not-found toast is shown.
                                if (channel != null
                                        && LitePal.select().where("category_id=" + channel.getCategory_id() + " and lock=1").count(Lock.class) < 1) {
                                    playChannel(channel);
                                    playerEventHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show("Está mudando agora");
                                        }
                                    });
                                } else {
                                    playerEventHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show("Não existe nenhum");
                                        }
                                    });
                                }
                                // Clears the keyword and the loading flag and notifies properties
                                // 28 and 18 so the bound views update; the next digit starts a new
                                // timer.
                                presenter.keyword = "";
                                presenter.loading = false;
                                presenter.notifyPropertyChanged(28);
                                presenter.notifyPropertyChanged(18);
                            }
                        }));

            }
            // Appends the digit as text; for example, KEYCODE_5 minus KEYCODE_0 gives 5, so "1"
            // becomes "15".
            presenter.keyword += (keyCode-KeyEvent.KEYCODE_0);
            presenter.notifyPropertyChanged(28);
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            if (!presenter.isShowMenu()) {
                if (currentChannel != null) {
                    EventBus.post(new EventMessage(123124, currentChannel));
                } else {
                    playChannelByNumber(0);
                }
                return false;
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            if (!presenter.isShowMenu()) {
                if (currentChannel != null) {
                    EventBus.post(new EventMessage(1124, currentChannel));
                } else {
                    playChannelByNumber(0);
                }
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flags the pause only when something was playing, so resumePlayback never starts a stream
        // that was already stopped.
        if (player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
            player.pause();
            wasPlayingBeforePause = true;
        }
    }

    /**
     * Every EventMessage subscriber here receives each posted EventMessage and filters by code;
     * for code 13123123 this one plays the channel and hides the menu.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void play(EventMessage<LiveChannel> msg) {
        if (msg.getCode() == 13123123) {
            LogUtil.debug(className, "play Event");
            playChannel(msg.getData());
            presenter.setShowMenu(false);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void playCategory(EventMessage<CatagoryBean> msg) {
        // Stores the category so notifyChannelSelected can skip the list scan when the channel
        // lies in it.
        if (msg.getCode() == CATEGORY_EVENT_ID) {
            currentCategory = msg.getData();
        }
    }

    /**
     * Reached from BaseActivity's onDestroy, and from onPause only once destroyed. The stream is
     * stopped and the player closed only when a channel was ever played.
     */
    @Override
    public void releasePresenter() {
        super.releasePresenter();
        AppManager.getInstance().release();
        if (homeFragment != null)
            homeFragment.release();

        if(currentChannel != null){
            player.stop(currentChannel.getMedia_code(),true);
            player.close();
        }
        ukingjnic.getInstance().stop(2);
        LogUtil.debug(className,"12312313");
    }

    @Override
    public void refresh() {
        binding.drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Called by BaseActivity on every onResume, including the first. With nothing current it tries
     * the channel kept by ChannelUtil, and playChannel ignores a null one.
     */
    @Override
    public void resumePlayback() {
        if(currentChannel == null){
            playChannel(ChannelUtil.getInstance().getChannel());
        }
        if (wasPlayingBeforePause) {
            if (!player.getMediaPlayer().isPlaying()) {
                player.resume();
            }
            wasPlayingBeforePause = false;
        }
    }
}
