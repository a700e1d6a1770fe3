/*
 * Runs MainActivity end to end against a ContentServer. It checks how categories and channels are
 * loaded, stored and shown, and how keys, typed numbers and idle time change the playing channel,
 * the menu, the info bar and the exit dialog. setUp sends Rx computation timers to rxClock and io
 * work onto the calling thread, clears ChannelUtil's static instance and starts the server, all
 * before any activity is built. Tests read state through MainScreen.presenter and wait with
 * waitUntil, while idle moves the looper's clock and rxClock forward together.
 */
package com.garbero.live.cx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garbero.live.R;

import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.ChannelUtil;
import com.garbero.live.bean.LiveChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialogs.SairDialogFragment;
import app.live.channel.MainPresenter;
import content.ContentServer;
import event.CodedEventMessage;
import event.EventBus;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * MainActivity as the app starts it, against the content server's stand-in. RxJava's timers run
 * on a TestScheduler and the activity's clock is Robolectric's (its package is instrumented).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.garbero.live.cx.activity")
public class MainActivityTest {
    /**
     * Returned for the computation scheduler, so timers on it fire only when a test calls
     * advanceTimeBy.
     */
    private final TestScheduler rxClock = new TestScheduler();
    private ContentServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Cleared before the server and the activity exist, so a channel kept from an earlier test
        // cannot leak in.
        forgetCurrentChannel();
        server = new ContentServer();
        server.useInApp();
    }

    /** ChannelUtil keeps the current channel in a static field, which outlives an app start here. */
    private static void forgetCurrentChannel() throws ReflectiveOperationException {
        Field field = ChannelUtil.class.getDeclaredField("channelUtil");
        field.setAccessible(true);
        // The receiver is null because the field is static; setting it to null drops the kept
        // instance.
        field.set(null, null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity through the rest of its lifecycle before the server goes away.
            controller.pause().stop().destroy();
        }
        server.stop();
        RxJavaPlugins.reset();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup returns before a channel has been chosen, and the tests rely on
        // presenter().currentChannel being set.
        waitUntil(() -> presenter().currentChannel != null);
        return controller.get();
    }

    private MainPresenter presenter() {
        return MainScreen.presenter(controller.get());
    }

    /** Runs the main looper until the condition holds; events reach their subscribers on other threads. */
    private static void waitUntil(BooleanSupplier condition) {
        // Counted, not timed: this package's clock is Robolectric's.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // Fails after 500 rounds, each with at least 10 ms of real sleep.
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle, so work posted by the step that met the condition runs as well.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int keyCode) {
        // Sends both the down and the up event, then idles the looper so the handlers run before
        // the next step.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String infoBar() {
        MainActivity activity = controller.get();
        // The tests expect the channel number and then its name, such as "2 Notícias 24".
        return activity.binding.layoutBar.timeStart.getText() + " " + activity.binding.layoutBar.subtitle.getText();
    }

    /** Lets the drawer finish sliding, then tells whether the menu is open. */
    private boolean menuShown() {
        DrawerLayout drawer = controller.get().binding.drawerLayout;
        // Nothing draws frames here, so the test moves the slide on as drawing would.
        for (int i = 0; i < 50; i++) {
            // 50 steps of 20 ms, one second of looper time, each followed by computeScroll to
            // advance the drawer's slide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private void waitForChannel(long channelId) {
        waitUntil(() -> presenter().currentChannel.getChannel_id() == channelId);
    }

    @Test
    public void startLoadsShowsAndStoresCategoriesAndChannels() {
        MainActivity activity = start();
        MainPresenter presenter = presenter();
        // TODOS and FAVORITOS first, then the server's categories by sequence, the locked one left out.
        assertEquals("TODOS", presenter.categories.get(0).getTitle());
        assertEquals("FAVORITOS", presenter.categories.get(1).getTitle());
        assertEquals("NOTÍCIAS", presenter.categories.get(2).getTitle());
        // Two fixed entries plus three categories from the server make five.
        assertEquals(5, presenter.categories.size());
        RecyclerView categoryList = activity.findViewById(R.id.listClass);
        waitUntil(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getItemCount() == 5);
        // Six categories are stored although five are shown, so the locked category is still
        // written to the table.
        assertEquals(6, LitePal.select().count(CatagoryBean.class));
        assertEquals(7, LitePal.select().count(LiveChannel.class));
        // The channel with id 1001 plays first, and the menu starts open.
        assertEquals(1001, presenter.currentChannel.getChannel_id());
        assertTrue(menuShown());
    }

    @Test
    public void serverDownUsesStoredCategoriesAndChannels() throws Exception {
        start();
        // The first activity is destroyed and the server stopped, so the second start can use only
        // what the first one stored.
        controller.pause().stop().destroy();
        server.stop();
        forgetCurrentChannel();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> presenter().categories != null && presenter().currentChannel != null);
        assertEquals(5, presenter().categories.size());
        assertEquals("1 Canal Notícias", infoBar());
        RecyclerView categoryList = controller.get().findViewById(R.id.listClass);
        waitUntil(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getItemCount() == 5);
        // TODOS lists the stored channels, which UP and DOWN go through.
        RecyclerView channelList = (RecyclerView) ((ViewGroup) categoryList.getParent()).getChildAt(3);
        // The playing channel's category shows first; TODOS, as its focused row chooses it.
        waitUntil(() -> channelList.getAdapter() != null && channelList.getAdapter().getItemCount() == 2);
        EventBus.post(new CodedEventMessage<>(100, 2, presenter().categories.get(0)));
        waitUntil(() -> channelList.getAdapter().getItemCount() == 6);
        // BACK closes the menu first, so UP and DOWN then change the channel.
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_UP);
        // UP moves from 1001 to 1002, and DOWN returns to 1001.
        waitForChannel(1002);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitForChannel(1001);
    }

    @Test
    public void infoBarShowsThePlayingChannel() {
        MainActivity activity = start();
        assertEquals("1 Canal Notícias", infoBar());
        // The bar is hidden at start and shows up after a channel change.
        assertEquals(View.GONE, activity.binding.layoutBar.getRoot().getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitForChannel(1002);
        assertEquals("2 Notícias 24", infoBar());
        assertEquals(View.VISIBLE, activity.binding.layoutBar.getRoot().getVisibility());
    }

    @Test
    public void typedNumberPlaysThatChannelAfterTwoSeconds() {
        MainActivity activity = start();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_1);
        press(KeyEvent.KEYCODE_0);
        // The digits pile up on screen as 10.
        assertEquals("10", activity.binding.infoText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.infoText.getVisibility());
        // At 1900 ms of Rx time nothing has switched yet; the switch happens at the full 2000 ms.
        rxClock.advanceTimeBy(1900, TimeUnit.MILLISECONDS);
        assertEquals(1001, presenter().currentChannel.getChannel_id());
        rxClock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        waitForChannel(3001);
        assertEquals("Está mudando agora", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.binding.infoText.getVisibility());
        // Number 10 is the channel with id 3001.
        assertEquals("10 Cinema Clássico", infoBar());
    }

    @Test
    public void lockedOrMissingNumberGivesToast() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        // Number 90, in the locked category, and number 7 both get the same toast and leave the
        // channel unchanged.
        for (int[] keys : new int[][] {{KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0}, {KeyEvent.KEYCODE_7}}) {
            // Cleared so that each case sees only its own toast.
            ShadowToast.reset();
            for (int key : keys) {
                press(key);
            }
            rxClock.advanceTimeBy(2, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Não existe nenhum", ShadowToast.getTextOfLatestToast());
            assertEquals(1001, presenter().currentChannel.getChannel_id());
        }
    }

    @Test
    public void upAndDownMoveThroughTheListAndWrap() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        // DOWN from the first channel wraps round to the last one.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Channel 90's category is locked, so the last of TODOS is 11.
        waitForChannel(3002);
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitForChannel(1001);
        // UP twice from the last channel: first back to the start of the list, then on to the next
        // channel.
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitForChannel(1002);
    }

    @Test
    public void backClosesTheMenuThenAsksToExit() {
        MainActivity activity = start();
        press(KeyEvent.KEYCODE_BACK);
        // BACK at start closes the menu, and ENTER opens it again.
        assertFalse(presenter().isShowMenu());
        assertFalse(menuShown());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(menuShown());
        // The key that opened the menu showed the info bar too: BACK closes the menu, then the bar.
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.binding.layoutBar.getRoot().getVisibility());
        // No exit dialog while the menu or the bar was open; only the third BACK asks.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SetDialog"));
        press(KeyEvent.KEYCODE_BACK);
        SairDialogFragment exit = (SairDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SetDialog");
        assertTrue(exit.getDialog().isShowing());
        // bt2 closes the dialog, bt1 quits.
        exit.getDialog().findViewById(R.id.bt2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SetDialog"));
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        exit = (SairDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SetDialog");
        exit.getDialog().findViewById(R.id.bt1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idleHidesTheMenuAfterTenSecondsAndQuitsAfterFourHours() {
        MainActivity activity = start();
        // At 8 seconds the menu is still shown; 2 more seconds make 10 and hide it.
        idle(Duration.ofSeconds(8));
        assertTrue(presenter().isShowMenu());
        assertTrue(menuShown());
        idle(Duration.ofSeconds(2));
        assertFalse(presenter().isShowMenu());
        assertFalse(menuShown());
        assertFalse(activity.isFinishing());
        // Four hours without a key finish the activity.
        idle(Duration.ofHours(4));
        assertTrue(activity.isFinishing());
    }

    /** Time passes for the activity's clock and for RxJava's interval alike. */
    private void idle(Duration duration) {
        // The looper goes first, then rxClock, then a last idle runs what the Rx ticks posted to
        // the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        rxClock.advanceTimeBy(duration.toMillis(), TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
