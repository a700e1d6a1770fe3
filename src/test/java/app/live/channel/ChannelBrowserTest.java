/*
 * Robolectric tests that start MainActivity against a local ContentServer and drive the channel
 * browser by focusing rows, pressing keys through Remote and clicking programme rows. Each row is
 * read back as the visible texts of a RecyclerView child, joined by blanks. waitUntil advances the
 * main looper in steps while background work delivers results. setUp clears ChannelUtil's static
 * instance and creates a server. tearDown destroys any live activity, stops the server and calls
 * stop(1) and stop(2) on the ukingjnic instance. The tests cover loading, key navigation,
 * programme days, subscriptions and reminders, catch-up, favourites, next and previous channel,
 * and category locks.
 */
package app.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branenor.ukingmodule.ukingjnic;
import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.ChannelUtil;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;
import com.garbero.live.bean.Lock;
import com.garbero.live.cx.activity.MainActivity;
import com.garbero.live.cx.activity.MainScreen;
import com.garbero.live.cx.activity.MoviePlayActivity;
import com.garbero.live.cx.activity.Remote;
import com.garbero.live.cx.bean.CollectBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Duration;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import content.ContentServer;
import event.EventBus;
import event.EventMessage;
import home.HomeFragment;
import util.AppManager;

/**
 * The channel browser in MainActivity's drawer (HomeFragment's frag_tv_porgram bound to
 * ChannelPresenter), against the content server's stand-in. Rows are chosen by focus, as the
 * remote's keys do, and picked by click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h1200dp-mdpi")
public class ChannelBrowserTest {
    /**
     * LocalDate.toString gives yyyy-MM-dd, so substring(8) is the two-digit day that day rows
     * start with. The dates are computed once, when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    private ContentServer server;
    private ActivityController<MainActivity> controller;
    private ViewGroup browser;

    @Before
    public void setUp() throws Exception {
        // ChannelUtil keeps the last channel in a static field, which outlives an app start here.
        Field field = ChannelUtil.class.getDeclaredField("channelUtil");
        // setAccessible lets the write through whatever access modifier the field has.
        field.setAccessible(true);
        field.set(null, null);
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        // controller is null if a test never started, or if it destroyed the activity itself, as
        // the two-run guide test does.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        ukingjnic.getInstance().stop(1);
        ukingjnic.getInstance().stop(2);
    }

    /** Starts the main screen and waits until the browser lists the channels and one plays. */
    private void start() {
        // Called before buildActivity(...).setup(), which runs create, start, resume and visible
        // in one go.
        server.useInApp();
        Remote.tv();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        browser = (ViewGroup) controller.get().findViewById(R.id.listClass).getParent();
        // Needs at least one channel row and a current channel on the presenter. With no data,
        // this times out.
        waitUntil(() -> rows(channels()).size() > 0 && presenter().currentChannel != null);
        Remote.frames(controller.get(), 30);
    }

    private MainPresenter presenter() {
        return MainScreen.presenter(controller.get());
    }

    private long playing() {
        return presenter().currentChannel.getChannel_id();
    }

    /**
     * The browser's children are read by position: 0 is the categories, 1 the title, 2 the
     * position text and 3 the channels. Reordering the layout breaks these casts.
     */
    private RecyclerView categories() {
        return (RecyclerView) browser.getChildAt(0);
    }

    private String title() {
        return ((TextView) browser.getChildAt(1)).getText().toString();
    }

    private String position() {
        return ((TextView) browser.getChildAt(2)).getText().toString();
    }

    private RecyclerView channels() {
        return (RecyclerView) browser.getChildAt(3);
    }

    private RecyclerView days() {
        return browser.findViewById(R.id.listDate);
    }

    private RecyclerView programmes() {
        return browser.findViewById(R.id.listEpg);
    }

    /** Runs the main looper and its clock until the condition holds; events reach the presenters on other threads. */
    private static void waitUntil(BooleanSupplier condition) {
        // Each round checks the condition first, then idles 10 ms of looper clock and sleeps 10 ms
        // of real time. The assertion fails on round 800, after about 8 seconds of each.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after success runs anything the last change posted before the test reads
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The shown texts of a view, blank-separated. */
    private static String text(View view) {
        // Views that are not VISIBLE add nothing, and neither does anything under them, such as a
        // hidden state label.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup, such as an image, ends with an empty
        // string, because the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // A blank goes in only between two non-empty parts. For example, number "1" and title
            // "Canal Notícias" read as "1 Canal Notícias".
            text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return text.toString();
    }

    /**
     * Only attached children are read, which for a RecyclerView are the rows currently laid out,
     * not the whole adapter.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(RecyclerView list, String start) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).startsWith(start)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the rows that were there instead.
        throw new AssertionError(start + " not in " + rows(list));
    }

    /** Focuses the row that starts so, and waits until the browser shows the choice. */
    private void choose(RecyclerView list, String start, BooleanSupplier shown) {
        View row = row(list, start);
        // requestFocus returns false for a view that cannot take focus, which fails the test at
        // once.
        assertTrue(row.requestFocus());
        waitUntil(shown);
    }

    /** Clicks the programme row that starts so, and waits until its state text is the given one. */
    private void click(String start, String state) {
        row(programmes(), start).performClick();
        // The row is looked up again on every check, because the list may rebind and replace the
        // clicked view.
        waitUntil(() -> state.equals(((TextView) row(programmes(), start).findViewById(R.id.tvState)).getText().toString()));
    }

    private static void store(long epgId, long channelId, String date, String start, String end, String title) {
        // Saved straight into the LitePal database, so it is already there when a later start
        // reads it.
        epg(epgId, channelId, date, start, end, title).save();
    }

    private static LiveEpg epg(long epgId, long channelId, String date, String start, String end, String title) {
        // Gson reads this lenient JSON with single quotes and unquoted names. Values are inserted
        // unescaped, so a title must not contain a single quote.
        return new Gson().fromJson(String.format("{epg_id:%d,channel_id:%d,date:'%s',start_time:'%s',end_time:'%s',epg_description:'%s',"
                + "media_code:'00000000-0000-0000-0000-000000000000'}", epgId, channelId, date, start, end, title), LiveEpg.class);
    }

    /** Presses a key of the remote. */
    private void key(int keyCode) {
        Remote.press(controller.get(), keyCode);
    }

    /** The texts of the focused view. */
    private String focused() {
        View focus = Remote.focus(controller.get());
        return focus == null ? "" : text(focus);
    }

    /** Presses the key until the focused view's texts start so. */
    private void keyTo(int keyCode, String start) {
        // Tries at most 8 presses.
        Remote.pressUntil(controller.get(), keyCode, focus -> focus != null && text(focus).startsWith(start), 8);
    }

    /** Starts, and with the remote goes from channel 1001's row to its programme days, where the earliest shows. */
    private void startAtTheGuideOf1001() {
        start();
        // Right from the categories reaches the channel list. "1 " matches channel number 1, which
        // is channel 1001.
        keyTo(KeyEvent.KEYCODE_DPAD_RIGHT, "1 ");
        // Three day rows: yesterday, today and tomorrow.
        waitUntil(() -> rows(days()).size() == 3);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // A second right puts the focus on yesterday's row, which lists two programmes.
        waitUntil(() -> focused().startsWith(YESTERDAY.substring(8)) && rows(programmes()).size() == 2);
    }

    private RecyclerView reminders() {
        // The latest dialog shown is taken to be the reminder list, with one row per reminder.
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    @Test
    public void categoriesAndChannelsShownAfterLoadingWithPositions() throws Exception {
        // A second channel numbered 2, which TODOS leaves out, as it leaves out the locked category's 90.
        Path data = Files.createTempFile("content", ".json");
        // Inserts channel 1003 as the first element by replacing the array's opening text. The
        // data must contain exactly this spelling, and replace() changes every occurrence.
        Files.write(data, new String(Files.readAllBytes(ContentServer.DATA), StandardCharsets.UTF_8).replace("\"channels\": [",
                "\"channels\": [{\"channel_id\": 1003, \"channel_number\": 2, \"title\": \"Notícias Mais\", \"category_id\": 101,"
                        + " \"media_code\": \"10000000-0000-0000-0000-000000001003\"},").getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The first server is stopped before a new one serves the edited file.
        server = new ContentServer(data);
        start();
        // The file is deleted only after start() has loaded it.
        Files.delete(data);
        assertEquals(Arrays.asList("TODOS", "FAVORITOS", "NOTÍCIAS", "DESPORTO", "FILMES"), rows(categories()));
        assertEquals("TODOS", title());
        assertEquals(Arrays.asList("1 Canal Notícias", "2 Notícias Mais", "5 Desporto Um", "6 Desporto Dois",
                "10 Cinema Clássico", "11 Cinema Ação"), rows(channels()));
        choose(categories(), "NOTÍCIAS", () -> rows(channels()).size() == 3);
        assertEquals("NOTÍCIAS", title());
        // Channels 1003 and 1002 both have number 2. Both are listed, with the inserted one first.
        assertEquals(Arrays.asList("1 Canal Notícias", "2 Notícias Mais", "2 Notícias 24"), rows(channels()));
        // The text is the focused channel's 1-based index over the category's channel count.
        assertEquals("1/3", position());
        choose(channels(), "2 Notícias 24", () -> position().equals("3/3"));

        // Channels loaded again are listed once.
        EventBus.post(new EventMessage<>(11123, LitePal.select().find(LiveChannel.class)));
        // A fixed sleep is used instead of waitUntil, because handling the repost correctly leaves
        // nothing visible to wait for.
        Thread.sleep(500);
        // Switching away and back rebuilds the NOTÍCIAS list after the repost, before the rows are
        // counted.
        choose(categories(), "DESPORTO", () -> title().equals("DESPORTO"));
        choose(categories(), "NOTÍCIAS", () -> title().equals("NOTÍCIAS"));
        assertEquals(3, rows(channels()).size());
    }

    @Test
    public void theRemoteGoesFromTheCategoriesToAChannelThatEnterPlays() {
        start();
        // The menu opens with the focus on the chosen category.
        waitUntil(() -> focused().equals("TODOS"));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> title().equals("NOTÍCIAS"));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, "2 ");
        // In the default data, NOTÍCIAS holds two channels, so channel 2 is at 2/2.
        waitUntil(() -> position().equals("2/2"));
        key(KeyEvent.KEYCODE_ENTER);
        // Played, and the menu goes; ENTER brings it back with the focus in it.
        waitUntil(() -> playing() == 1002 && !presenter().isShowMenu());
        key(KeyEvent.KEYCODE_ENTER);
        waitUntil(() -> presenter().isShowMenu() && focused().equals("NOTÍCIAS"));
    }

    @Test
    public void programmeDaysAndProgrammesOfAChannelLoadedOnceAlsoOnTheNextStart() {
        // The second run starts a new activity on the same database, so the counts and the
        // subscription check run against data the first run stored.
        for (int run = 0; run < 2; run++) {
            startAtTheGuideOf1001();
            // A day row shows the day of the month and the US English weekday. Today's row shows
            // "Today" instead of the number.
            assertEquals(Arrays.asList(YESTERDAY.substring(8) + " " + weekday(-1), "Today " + weekday(0),
                    TOMORROW.substring(8) + " " + weekday(1)), rows(days()));
            assertEquals(Arrays.asList("20:00:00-21:00:00 As notícias do dia. Rever", "21:00:00-23:59:59 Notícias a qualquer hora."),
                    rows(programmes()));
            // Focus moves onto yesterday's first programme, which fills the description panel with
            // the date, channel title and programme text.
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(YESTERDAY + " Canal Notícias As notícias do dia.", text(browser.findViewById(R.id.frameEpgDesc)));
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            // Down on the day list moves to today, which has a single all-day programme.
            key(KeyEvent.KEYCODE_DPAD_DOWN);
            waitUntil(() -> rows(programmes()).size() == 1);
            assertEquals("00:00:00-23:59:59 Todo o dia em direto. Em direto", rows(programmes()).get(0));
            // Ten programmes are stored. Finding the same count on the second run shows the reload
            // added none.
            assertEquals(10, LitePal.select().count(LiveEpg.class));
            // Another channel shows its own.
            keyTo(KeyEvent.KEYCODE_DPAD_UP, "5 ");
            waitUntil(() -> rows(days()).size() == 3 && rows(programmes()).size() == 1);
            assertEquals("18:00:00-19:00:00 Os golos da jornada. Rever", rows(programmes()).get(0));
            // The next start's load updates a stored programme, subscribed here, and keeps its subscription.
            if (run == 0) {
                // The description is changed so that the next start's overwrite can be seen.
                LiveEpg subscribed = LitePal.where("epg_id=100104").findFirst(LiveEpg.class);
                subscribed.setIsSub(1);
                subscribed.setEpg_description("Antes.");
                subscribed.save();
            } else {
                // Waits for the reload to replace the description, then checks that isSub is still
                // 1.
                waitUntil(() -> !"Antes.".equals(LitePal.where("epg_id=100104").findFirst(LiveEpg.class).getEpg_description()));
                assertEquals(1, LitePal.where("epg_id=100104").findFirst(LiveEpg.class).getIsSub());
            }
            // The activity is closed inside the loop so that the next run builds a fresh one.
            controller.pause().stop().destroy();
        }
        // Nulled so that tearDown does not destroy the activity a second time.
        controller = null;
    }

    private static String weekday(int days) {
        // The full US name, such as "Monday", matching the day rows.
        return LocalDate.now().plusDays(days).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    @Test
    public void subscribingAndCancellingAProgrammeChangeItsStateText() throws Exception {
        startAtTheGuideOf1001();
        // Tomorrow's programmes are listed once their first row starts 07:00:00.
        choose(days(), TOMORROW.substring(8), () -> rows(programmes()).get(0).startsWith("07:00:00"));
        assertEquals("07:00:00-10:00:00 A manhã informativa. Subscrever", rows(programmes()).get(0));
        // A future programme shows "Subscrever". Clicking it subscribes, and the state text turns
        // to the cancel label.
        click("07:00:00", "Cancelar subscrição");
        // The subscription is written to stored programme 100104.
        waitUntil(() -> LitePal.where("epg_id=100104").findFirst(LiveEpg.class).getIsSub() > 0);
        // The reminder dialog opens and lists this single subscription.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && rows(reminders()).size() == 1);
        // A second click cancels the subscription, and the stored flag goes back to 0.
        click("07:00:00", "Subscrever");
        waitUntil(() -> LitePal.where("epg_id=100104").findFirst(LiveEpg.class).getIsSub() == 0);
    }

    @Test
    public void reminderCountsDownAndItsPickPlaysTheChannel() {
        // Stored before start so that channel 1002 has one programme tomorrow.
        store(2, 1002, TOMORROW, "08:00:00", "09:00:00", "Amanhã.");
        start();
        choose(channels(), "2 ", () -> rows(programmes()).size() == 1);
        // The empty prefix matches the first row, the only programme listed.
        click("", "Cancelar subscrição");
        // Two reminders fall due about 5 and 7 seconds from now. Dates and times are formatted in
        // the default time zone.
        Date soon = new Date(System.currentTimeMillis() + 5000), next = new Date(soon.getTime() + 2000);
        // Both reminders are added directly through AppManager for channel 1001, bypassing the
        // guide.
        AppManager.getInstance().addSubscription(LitePal.where("channel_id=1001").findFirst(LiveChannel.class),
                epg(1, 1001, new SimpleDateFormat("yyyy-MM-dd").format(soon), new SimpleDateFormat("HH:mm:ss").format(soon), "23:59:59", "Já a seguir."));
        AppManager.getInstance().addSubscription(LitePal.where("channel_id=1001").findFirst(LiveChannel.class),
                epg(3, 1001, new SimpleDateFormat("yyyy-MM-dd").format(next), new SimpleDateFormat("HH:mm:ss").format(next), "23:59:59", "Depois."));
        // Kept so the test can check later that picking a reminder closes this dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three rows: tomorrow's programme and the two coming ones. The test waits until the first
        // channel-1 row shows a countdown.
        waitUntil(() -> rows(reminders()).size() == 3 && !time("1 ").isEmpty());
        // That countdown must be positive and no more than the 5 seconds set above.
        assertTrue(Integer.parseInt(time("1 ")) > 0 && Integer.parseInt(time("1 ")) <= 5);
        // The coming ones go when their time comes, the later one from its new place; tomorrow's stays.
        waitUntil(() -> rows(reminders()).size() == 1);
        assertTrue(dialog.isShowing());
        // Tomorrow's programme is more than an hour away, so its countdown exceeds 3600.
        assertTrue(Integer.parseInt(time("2 ")) > 3600);
        // Clicking the reminder plays its channel and closes the dialog.
        row(reminders(), "2 ").performClick();
        waitUntil(() -> playing() == 1002);
        assertFalse(dialog.isShowing());
    }

    /** The countdown of the reminder whose row starts so. */
    private String time(String start) {
        return ((TextView) row(reminders(), start).findViewById(R.id.tvTime)).getText().toString();
    }

    @Test
    public void enterOnAPastProgrammeOpensTheCatchUpPlayer() {
        startAtTheGuideOf1001();
        // Right focuses yesterday's first programme, a past one, and ENTER on it starts
        // MoviePlayActivity.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_ENTER);
        // Robolectric records the started intent without launching the activity.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), intent.getComponent().getClassName());
        // The programme travels as a Parcelable named "epg" inside the bundle extra "data".
        LiveEpg epg = intent.getBundleExtra("data").getParcelable("epg");
        assertEquals(100101, epg.getEpg_id());
        assertEquals("20000000-0000-0000-0000-000000100101", epg.getMedia_code());
    }

    @Test
    public void channelCollectedWithTheRemoteShowsUnderFavoritosAndPlays() {
        start();
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, "NOTÍCIAS");
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, "2 ");
        // Below the channels, the programme panel's favourite collects the chosen channel.
        Remote.pressUntil(controller.get(), KeyEvent.KEYCODE_DPAD_DOWN, focus -> focus instanceof ImageView, 4);
        key(KeyEvent.KEYCODE_ENTER);
        // One stored CollectBean marks the collected channel.
        waitUntil(() -> LitePal.select().count(CollectBean.class) == 1);
        // Presses left until the focused view is a direct child of the category list, that is, a
        // category row.
        Remote.pressUntil(controller.get(), KeyEvent.KEYCODE_DPAD_LEFT, focus -> focus.getParent() == categories(), 4);
        keyTo(KeyEvent.KEYCODE_DPAD_UP, "TODOS");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> rows(channels()).size() == 1);
        assertEquals(Arrays.asList("2 Notícias 24"), rows(channels()));
        // Right moves into the channel list, and ENTER plays the channel and hides the menu.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_ENTER);
        waitUntil(() -> playing() == 1002 && !presenter().isShowMenu());
    }

    @Test
    public void nextAndPreviousWrapInTheChosenCategory() {
        start();
        // In the default data, NOTÍCIAS holds channels 1 and 2.
        choose(categories(), "NOTÍCIAS", () -> rows(channels()).size() == 2);
        row(channels(), "2 ").performClick();
        waitUntil(() -> playing() == 1002 && !presenter().isShowMenu());
        Remote.frames(controller.get(), 30);
        // With the menu closed, up plays the other NOTÍCIAS channel, 1001, and down then returns
        // to 1002.
        key(KeyEvent.KEYCODE_DPAD_UP);
        waitUntil(() -> playing() == 1001);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> playing() == 1002);
    }

    @Test
    public void lockingACategoryDropsItsChannelsAndReminders() throws Exception {
        startAtTheGuideOf1001();
        choose(days(), TOMORROW.substring(8), () -> rows(programmes()).get(0).startsWith("07:00:00"));
        click("07:00:00", "Cancelar subscrição");
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && rows(reminders()).size() == 1);
        // As the lock page does.
        CatagoryBean news = LitePal.where("category_id=101").findFirst(CatagoryBean.class);
        // The lock is saved and then set before the category is posted in the event.
        news.setLock(new Lock(101));
        news.getLock().save();
        news.getLock().setLock();
        EventBus.post(new EventMessage<>(1413123123, news));
        // The reminder dialog closes as well, since its only reminder was on a NOTÍCIAS channel.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && rows(categories()).size() == 4);
        assertEquals(Arrays.asList("TODOS", "FAVORITOS", "DESPORTO", "FILMES"), rows(categories()));
        assertEquals(Arrays.asList("5 Desporto Um", "6 Desporto Dois", "10 Cinema Clássico", "11 Cinema Ação"), rows(channels()));
        // The playing channel was in it: the first left plays.
        waitUntil(() -> playing() == 2001);

        // A second one locked, then unlocked again, comes back in its place.
        CatagoryBean sports = LitePal.where("category_id=102").findFirst(CatagoryBean.class);
        sports.setLock(new Lock(102));
        sports.getLock().save();
        sports.getLock().setLock();
        EventBus.post(new EventMessage<>(1413123123, sports));
        waitUntil(() -> rows(categories()).size() == 3);
        // setLock is called a second time on the same lock. The category count going from 3 back
        // to 4 shows this unlocks it.
        sports.getLock().setLock();
        EventBus.post(new EventMessage<>(1413123123, sports));
        waitUntil(() -> rows(categories()).size() == 4);
        // DESPORTO is back in its earlier place, between FAVORITOS and FILMES.
        assertEquals(Arrays.asList("TODOS", "FAVORITOS", "DESPORTO", "FILMES"), rows(categories()));
    }
}
