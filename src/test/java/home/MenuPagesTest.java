/*
 * Drives MainActivity's home menu with remote key presses against a local ContentServer and reads
 * the results off the screen. setUp resets ChannelUtil's static instance, starts the server,
 * builds the activity and waits for the presenter's current channel before looking up HomeFragment
 * in frameMain. Navigation is built in layers: key and keyTo press keys, menuPage walks into the
 * menu column to a titled row and returns the fragment in frameMenu, type walks the on-screen
 * keyboard, and password fills the lock page. Screen text comes from text(), which joins every
 * TextView under a view; rows and row apply it to a page's first RecyclerView.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branenor.ukingmodule.ukingjnic;
import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.ChannelUtil;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.cx.activity.MainActivity;
import com.garbero.live.cx.activity.MainScreen;
import com.garbero.live.cx.activity.Remote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.live.channel.MainPresenter;
import app.live.channel.SearchPresenter;
import app.live.channel.SettingsPresenter;
import content.ContentServer;
import device.VersionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import util.DeviceUtil;

/**
 * The menu and its pages in MainActivity's drawer, as the app joins them, against the content
 * server's stand-in. A focused menu row shows its page in frameMenu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    private ContentServer server;
    private ActivityController<MainActivity> controller;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // Nothing here advances the TestScheduler, so work handed to the computation scheduler
        // does not run, while IO work runs at once, through trampoline, on the thread that
        // schedules it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Clears the static channelUtil field by reflection so that a test does not start with the
        // instance a previous test built.
        Field field = ChannelUtil.class.getDeclaredField("channelUtil");
        field.setAccessible(true);
        field.set(null, null);
        server = new ContentServer();
        server.useInApp();
        Remote.tv();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup goes on only after the presenter has a current channel.
        waitUntil(() -> presenter().currentChannel != null);
        Remote.frames(controller.get(), 30);
        home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.frameMain);
    }

    @After
    public void tearDown() {
        // The activity is taken down before the server stops, and the RxJava scheduler handlers
        // are reset last so later tests get the default ones.
        controller.pause().stop().destroy();
        server.stop();
        ukingjnic.getInstance().stop(1);
        ukingjnic.getInstance().stop(2);
        RxJavaPlugins.reset();
    }

    private MainPresenter presenter() {
        return MainScreen.presenter(controller.get());
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Fails after 30,000 ms. Each pass idles the main looper and sleeps 10 ms, and one more
        // idle after the condition holds lets callbacks posted by that step run before the
        // assertions.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView menu() {
        // The menu column is the first child of the home fragment's root view.
        return (RecyclerView) ((ViewGroup) home.getView()).getChildAt(0);
    }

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
        Remote.pressUntil(controller.get(), keyCode, focus -> focus != null && text(focus).startsWith(start), 12);
    }

    /** With the remote: left into the menu column, to the row with this title; returns the page it shows. */
    private Fragment menuPage(String title) {
        // Presses left until the focused view is a direct child of the menu list, then up to
        // Pesquisar at the top, so the walk downward starts from a known row.
        Remote.pressUntil(controller.get(), KeyEvent.KEYCODE_DPAD_LEFT, focus -> focus.getParent() == menu(), 6);
        keyTo(KeyEvent.KEYCODE_DPAD_UP, "Pesquisar");
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, title);
        return home.getChildFragmentManager().findFragmentById(R.id.frameMenu);
    }

    /** With the remote: on the search page, to each on-screen key of the text and ENTER. */
    private void type(String text) {
        for (char c : text.toCharArray()) {
            // The keyboard is taken as rows of six letters: for 'O', 14 / 6 * 6 = 12 gives row
            // start 'M', and 'N' gives 'M' too. Only A to Z fit this arithmetic.
            String rowStart = "" + (char) ('A' + (c - 'A') / 6 * 6);
            // Each letter starts and ends on the A key: right to A, down to the row, right to the
            // letter, ENTER, then left and up back to A, so the next letter's walk starts from the
            // same place.
            keyTo(KeyEvent.KEYCODE_DPAD_RIGHT, "A");
            keyTo(KeyEvent.KEYCODE_DPAD_DOWN, rowStart);
            keyTo(KeyEvent.KEYCODE_DPAD_RIGHT, "" + c);
            key(KeyEvent.KEYCODE_ENTER);
            keyTo(KeyEvent.KEYCODE_DPAD_LEFT, rowStart);
            keyTo(KeyEvent.KEYCODE_DPAD_UP, "A");
        }
    }

    /**
     * Depth-first, adding a view before its children and the children in index order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        for (TextView textView : views(view, TextView.class, new ArrayList<>())) {
            // A space separates the texts: a row holding "1" and "Canal Notícias" reads "1 Canal
            // Notícias".
            text.append(text.length() > 0 ? " " : "").append(textView.getText());
        }
        return text.toString();
    }

    private static List<String> rows(Fragment page) {
        List<String> rows = new ArrayList<>();
        // Takes the page's first RecyclerView in the tree and reads only the rows it has attached
        // as children.
        RecyclerView list = views(page.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(Fragment page, String text) {
        RecyclerView list = views(page.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on part of the text and returns the first attached row that contains it;
            // otherwise the test fails.
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void waitForChannel(long channelId) {
        // Waits until the chosen channel is the current one and the menu is closed.
        waitUntil(() -> presenter().currentChannel.getChannel_id() == channelId && !presenter().isShowMenu());
    }

    @Test
    public void menuListsItsFiveItems() {
        String[] titles = {"Pesquisar", "Bloqueio", "Informação", "Download", "Ajuda"};
        int[] icons = {R.mipmap.ic_menu_search, R.mipmap.ic_menu_lock, R.mipmap.ic_info, R.mipmap.ic_download, R.mipmap.ic_menu_help};
        assertEquals(5, menu().getChildCount());
        for (int i = 0; i < 5; i++) {
            View row = menu().getChildAt(i);
            assertEquals(titles[i], text(row));
            ImageView icon = views(row, ImageView.class, new ArrayList<>()).get(0);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aFocusedRowShowsItsPageUntilEnterReopensTheMenuAtTheChannelBrowser() {
        // The channel browser is the first child of the root's second child, and it is hidden
        // while a menu page shows.
        View browser = ((ViewGroup) ((ViewGroup) home.getView()).getChildAt(1)).getChildAt(0);
        assertTrue(focused().equals("TODOS"));
        assertTrue(menuPage("Informação") instanceof InfoFragment);
        assertEquals(View.GONE, browser.getVisibility());
        // The first ENTER closes the menu. The second reopens it at the channel browser, with
        // frameMenu emptied.
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(!presenter().isShowMenu());
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(presenter().isShowMenu());
        assertEquals(View.VISIBLE, browser.getVisibility());
        assertNull(home.getChildFragmentManager().findFragmentById(R.id.frameMenu));
        assertEquals("NOTÍCIAS", focused());
    }

    @Test
    public void searchKeysListMatchingUnlockedChannelsInNumberOrderAndPlayThePick() {
        Fragment page = menuPage("Pesquisar");
        assertTrue(page instanceof SearchFragment);
        // Types N, then O, on the page's keyboard; the results are expected sorted by channel
        // number.
        type("NO");
        // "Noite" matches too, but its category (ADULTOS) is locked from the start.
        assertEquals(List.of("1 Canal Notícias", "2 Notícias 24"), rows(page));
        // Moves right into the result list and down to the second result; ENTER then plays channel
        // 1002.
        keyTo(KeyEvent.KEYCODE_DPAD_RIGHT, "1 ");
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, "2 ");
        key(KeyEvent.KEYCODE_ENTER);
        waitForChannel(1002);

        // A search before the page's own load of the lock list has run leaves the locked channel out too.
        SearchPresenter early = new SearchPresenter();
        AtomicBoolean listed = new AtomicBoolean();
        early.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any other property change clears the flag, so it is true only when the latest
                // notification carried id 9.
                listed.set(propertyId == 9);
            }
        });
        early.query = "NO";
        early.search();
        waitUntil(listed::get);
        assertEquals(2, early.results.size());
    }

    /** On the lock page, to the password field, where the remote's keyboard gives the password, then to OK. */
    private void password(String password) {
        keyTo(KeyEvent.KEYCODE_DPAD_RIGHT, "OK");
        key(KeyEvent.KEYCODE_DPAD_UP);
        ((EditText) Remote.focus(controller.get())).setText("");
        // The virtual keyboard map turns each character into its key events, which are dispatched
        // to the activity so the focused field receives them.
        for (KeyEvent typed : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(password.toCharArray())) {
            controller.get().dispatchKeyEvent(typed);
        }
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_ENTER);
    }

    private static int lockIcon(Fragment page, String category) {
        // Gives the visibility of the first ImageView in the category's row, which is the lock
        // mark.
        return views(row(page, category), ImageView.class, new ArrayList<>()).get(0).getVisibility();
    }

    private List<String> categories() {
        List<String> titles = new ArrayList<>();
        for (CatagoryBean category : presenter().categories) {
            titles.add(category.getTitle());
        }
        return titles;
    }

    @Test
    public void lockPageRefusesAWrongPasswordAndLockingHidesTheCategoryAndItsChannels() {
        Fragment page = menuPage("Bloqueio");
        RecyclerView list = views(page.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        // The empty password and "123456" are both refused. ShadowToast.reset makes sure the
        // checked toast comes from this attempt, and the category list stays hidden.
        for (String wrong : new String[] {"", "123456"}) {
            ShadowToast.reset();
            password(wrong);
            assertEquals("Palavra-passe errada", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, list.getVisibility());
        }
        // The password held by a new SettingsPresenter is used as the right one.
        password(new SettingsPresenter().password);
        // The category list shows with the focus in it.
        assertEquals(6, rows(page).size());
        assertEquals("1 TODOS", focused());
        assertEquals(View.INVISIBLE, lockIcon(page, "DESPORTO"));
        // ENTER on DESPORTO locks it; the wait lasts until the presenter's category list has
        // dropped it.
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, "4 DESPORTO");
        key(KeyEvent.KEYCODE_ENTER);
        waitUntil(() -> !categories().contains("DESPORTO"));
        assertEquals(View.VISIBLE, lockIcon(page, "DESPORTO"));
        Fragment search = menuPage("Pesquisar");
        // Searching DE then finds nothing, because the locked category's channels are left out of
        // the results.
        type("DE");
        assertEquals(List.of(), rows(search));

        // Unlocking brings it back in its place.
        page = menuPage("Bloqueio");
        password(new SettingsPresenter().password);
        keyTo(KeyEvent.KEYCODE_DPAD_DOWN, "4 DESPORTO");
        key(KeyEvent.KEYCODE_ENTER);
        waitUntil(() -> categories().contains("DESPORTO"));
        // Once unlocked, DESPORTO is back between NOTÍCIAS and FILMES.
        assertEquals(List.of("TODOS", "FAVORITOS", "NOTÍCIAS", "DESPORTO", "FILMES"), categories());
    }

    @Test
    public void infoDownloadAndHelpPagesShowTheirContent() {
        // Both texts embed the device id. The Informação text ends with a newline, while Ajuda
        // separates version and MAC with a carriage return and newline.
        String id = DeviceUtil.getDeviceId();
        assertEquals("1.0", VersionHelper.getVersion());
        assertEquals("Versão:1.0 Mac:" + id + "\n", text(menuPage("Informação").getView()));
        Fragment download = menuPage("Download");
        assertTrue(download instanceof DownloadFragment);
        assertEquals(2, views(download.getView(), ImageView.class, new ArrayList<>()).size());
        assertEquals("Versão:1.0\r\nMAC:" + id, text(menuPage("Ajuda").getView()));
    }
}
