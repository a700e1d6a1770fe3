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
        field.setAccessible(true);
        field.set(null, null);
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        ukingjnic.getInstance().stop(1);
        ukingjnic.getInstance().stop(2);
    }

    /** Starts the main screen and waits until the browser lists the channels and one plays. */
    private void start() {
        server.useInApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        browser = (ViewGroup) controller.get().findViewById(R.id.listClass).getParent();
        waitUntil(() -> rows(channels()).size() > 0 && presenter().currentChannel != null);
    }

    private MainPresenter presenter() {
        return MainScreen.presenter(controller.get());
    }

    private long playing() {
        return presenter().currentChannel.getChannel_id();
    }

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
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The shown texts of a view, blank-separated. */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return text.toString();
    }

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
        throw new AssertionError(start + " not in " + rows(list));
    }

    /** Focuses the row that starts so, and waits until the browser shows the choice. */
    private void choose(RecyclerView list, String start, BooleanSupplier shown) {
        View row = row(list, start);
        assertTrue(row.requestFocus());
        waitUntil(shown);
    }

    /** Clicks the programme row that starts so, and waits until its state text is the given one. */
    private void click(String start, String state) {
        row(programmes(), start).performClick();
        waitUntil(() -> state.equals(((TextView) row(programmes(), start).findViewById(R.id.tvState)).getText().toString()));
    }

    private static void store(long epgId, long channelId, String date, String start, String end, String title) {
        epg(epgId, channelId, date, start, end, title).save();
    }

    private static LiveEpg epg(long epgId, long channelId, String date, String start, String end, String title) {
        return new Gson().fromJson(String.format("{epg_id:%d,channel_id:%d,date:'%s',start_time:'%s',end_time:'%s',epg_description:'%s',"
                + "media_code:'00000000-0000-0000-0000-000000000000'}", epgId, channelId, date, start, end, title), LiveEpg.class);
    }

    /** Stores channel 1001's guide as the server has it, but without the recording's code, starts and shows it. */
    private void startWithGuideOf1001() throws ReflectiveOperationException {
        store(100101, 1001, YESTERDAY, "20:00:00", "21:00:00", "As notícias do dia.");
        store(100103, 1001, TODAY, "00:00:00", "23:59:59", "Todo o dia em direto.");
        store(100104, 1001, TOMORROW, "07:00:00", "10:00:00", "A manhã informativa.");
        start();
        choose(channels(), "1 ", () -> rows(days()).size() == 3);
        // The earliest day is fetched from the server too: its answer gives the past programme its recording.
        Field field = HomeFragment.class.getDeclaredField("channelPresenter");
        field.setAccessible(true);
        ChannelPresenter browsing = (ChannelPresenter) field.get(controller.get().getSupportFragmentManager().getFragments().get(0));
        waitUntil(() -> browsing.epgs.get(0).isLookBack());
        choose(days(), "Today", () -> rows(programmes()).get(0).startsWith("00:00:00"));
    }

    private RecyclerView reminders() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    @Test
    public void categoriesAndChannelsShownAfterLoadingWithPositions() throws Exception {
        // A second channel numbered 2, which TODOS leaves out, as it leaves out the locked category's 90.
        Path data = Files.createTempFile("content", ".json");
        Files.write(data, new String(Files.readAllBytes(ContentServer.DATA), StandardCharsets.UTF_8).replace("\"channels\": [",
                "\"channels\": [{\"channel_id\": 1003, \"channel_number\": 2, \"title\": \"Notícias Mais\", \"category_id\": 101,"
                        + " \"media_code\": \"10000000-0000-0000-0000-000000001003\"},").getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new ContentServer(data);
        start();
        Files.delete(data);
        assertEquals(Arrays.asList("TODOS", "FAVORITOS", "NOTÍCIAS", "DESPORTO", "FILMES"), rows(categories()));
        assertEquals("TODOS", title());
        assertEquals(Arrays.asList("1 Canal Notícias", "2 Notícias Mais", "5 Desporto Um", "6 Desporto Dois",
                "10 Cinema Clássico", "11 Cinema Ação"), rows(channels()));
        choose(categories(), "NOTÍCIAS", () -> rows(channels()).size() == 3);
        assertEquals("NOTÍCIAS", title());
        assertEquals(Arrays.asList("1 Canal Notícias", "2 Notícias Mais", "2 Notícias 24"), rows(channels()));
        assertEquals("1/3", position());
        choose(channels(), "2 Notícias 24", () -> position().equals("3/3"));
    }

    @Test
    public void choosingAChannelPlaysIt() {
        start();
        choose(categories(), "FILMES", () -> rows(channels()).size() == 2);
        row(channels(), "11 Cinema Ação").performClick();
        // Played, and the menu goes.
        waitUntil(() -> playing() == 3002 && !presenter().isShowMenu());
    }

    @Test
    public void programmeDaysAndProgrammesOfAChannelShown() throws Exception {
        startWithGuideOf1001();
        assertEquals(Arrays.asList(YESTERDAY.substring(8) + " " + weekday(-1), "Today " + weekday(0),
                TOMORROW.substring(8) + " " + weekday(1)), rows(days()));
        assertEquals(Arrays.asList("00:00:00-23:59:59 Todo o dia em direto. Em direto"), rows(programmes()));
        assertEquals(TODAY + " Todo o dia em direto.", text(browser.findViewById(R.id.frameEpgDesc)));
        choose(days(), YESTERDAY.substring(8), () -> rows(programmes()).get(0).startsWith("20:00:00"));
        assertEquals(Arrays.asList("20:00:00-21:00:00 As notícias do dia. Rever"), rows(programmes()));
        assertEquals(YESTERDAY + " As notícias do dia.", text(browser.findViewById(R.id.frameEpgDesc)));
    }

    private static String weekday(int days) {
        return LocalDate.now().plusDays(days).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    @Test
    public void subscribingAndCancellingAProgrammeChangeItsStateText() throws Exception {
        startWithGuideOf1001();
        choose(days(), TOMORROW.substring(8), () -> rows(programmes()).get(0).startsWith("07:00:00"));
        assertEquals("07:00:00-10:00:00 A manhã informativa. Subscrever", rows(programmes()).get(0));
        click("07:00:00", "Cancelar subscrição");
        waitUntil(() -> LitePal.where("epg_id=100104").findFirst(LiveEpg.class).getIsSub() > 0);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && rows(reminders()).size() == 1);
        click("07:00:00", "Subscrever");
        waitUntil(() -> LitePal.where("epg_id=100104").findFirst(LiveEpg.class).getIsSub() == 0);
    }

    @Test
    public void reminderCountsDownAndItsPickPlaysTheChannel() {
        store(2, 1002, TOMORROW, "08:00:00", "09:00:00", "Amanhã.");
        start();
        choose(channels(), "2 ", () -> rows(programmes()).size() == 1);
        click("", "Cancelar subscrição");
        Date soon = new Date(System.currentTimeMillis() + 5000);
        AppManager.getInstance().addSubscription(LitePal.where("channel_id=1001").findFirst(LiveChannel.class),
                epg(1, 1001, new SimpleDateFormat("yyyy-MM-dd").format(soon), new SimpleDateFormat("HH:mm:ss").format(soon), "23:59:59", "Já a seguir."));
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> rows(reminders()).size() == 2 && !time("1 ").isEmpty());
        assertTrue(Integer.parseInt(time("1 ")) > 0 && Integer.parseInt(time("1 ")) <= 5);
        // The coming one goes when its time comes; tomorrow's stays.
        waitUntil(() -> rows(reminders()).size() == 1);
        assertTrue(dialog.isShowing());
        assertTrue(Integer.parseInt(time("2 ")) > 3600);
        row(reminders(), "2 ").performClick();
        waitUntil(() -> playing() == 1002);
        assertFalse(dialog.isShowing());
    }

    /** The countdown of the reminder whose row starts so. */
    private String time(String start) {
        return ((TextView) row(reminders(), start).findViewById(R.id.tvTime)).getText().toString();
    }

    @Test
    public void pastProgrammeOpensTheCatchUpPlayer() throws Exception {
        startWithGuideOf1001();
        choose(days(), YESTERDAY.substring(8), () -> rows(programmes()).get(0).startsWith("20:00:00"));
        row(programmes(), "20:00:00").performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), intent.getComponent().getClassName());
        LiveEpg epg = intent.getBundleExtra("data").getParcelable("epg");
        assertEquals(100101, epg.getEpg_id());
        assertEquals("20000000-0000-0000-0000-000000100101", epg.getMedia_code());
    }

    @Test
    public void collectedChannelShowsUnderFavoritos() {
        start();
        // The programme panel's favourite collects the chosen channel, the info bar's the playing one.
        choose(channels(), "2 ", () -> position().equals("2/6"));
        ViewGroup descTime = browser.findViewById(R.id.epg_desc_time_re);
        ((ImageView) descTime.getChildAt(1)).performClick();
        ((View) controller.get().findViewById(R.id.info_bar_fav_text).getParent()).performClick();
        waitUntil(() -> LitePal.select().count(CollectBean.class) == 2);
        choose(categories(), "FAVORITOS", () -> rows(channels()).size() == 2);
        assertEquals(Arrays.asList("2 Notícias 24", "1 Canal Notícias"), rows(channels()));
    }

    @Test
    public void nextAndPreviousWrapInTheChosenCategory() {
        start();
        choose(categories(), "NOTÍCIAS", () -> rows(channels()).size() == 2);
        row(channels(), "2 ").performClick();
        waitUntil(() -> playing() == 1002 && !presenter().isShowMenu());
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitUntil(() -> playing() == 1001);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> playing() == 1002);
    }

    private void press(int keyCode) {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void lockingACategoryDropsItsChannelsAndReminders() throws Exception {
        startWithGuideOf1001();
        choose(days(), TOMORROW.substring(8), () -> rows(programmes()).get(0).startsWith("07:00:00"));
        click("07:00:00", "Cancelar subscrição");
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && rows(reminders()).size() == 1);
        // As the lock page does.
        CatagoryBean news = LitePal.where("category_id=101").findFirst(CatagoryBean.class);
        news.setLock(new Lock(101));
        news.getLock().save();
        news.getLock().setLock();
        EventBus.post(new EventMessage<>(1413123123, news));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && rows(categories()).size() == 4);
        assertEquals(Arrays.asList("TODOS", "FAVORITOS", "DESPORTO", "FILMES"), rows(categories()));
        assertEquals(Arrays.asList("5 Desporto Um", "6 Desporto Dois", "10 Cinema Clássico", "11 Cinema Ação"), rows(channels()));
        // The playing channel was in it: the first left plays.
        waitUntil(() -> playing() == 2001);
    }
}
