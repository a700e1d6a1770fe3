package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.ChannelUtil;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.cx.activity.MainActivity;
import com.garbero.live.cx.activity.MainScreen;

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
import java.util.function.BooleanSupplier;

import app.live.channel.MainPresenter;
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
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Field field = ChannelUtil.class.getDeclaredField("channelUtil");
        field.setAccessible(true);
        field.set(null, null);
        server = new ContentServer();
        server.useInApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> presenter().currentChannel != null);
        home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.frameMain);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        RxJavaPlugins.reset();
    }

    private MainPresenter presenter() {
        return MainScreen.presenter(controller.get());
    }

    private static void waitUntil(BooleanSupplier condition) {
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
        return (RecyclerView) ((ViewGroup) home.getView()).getChildAt(0);
    }

    /** Focuses the menu row, as the user's keys do, and returns the page it shows. */
    private Fragment focusMenu(int row) {
        assertTrue(menu().getChildAt(row).requestFocus());
        shadowOf(Looper.getMainLooper()).idle();
        return home.getChildFragmentManager().findFragmentById(R.id.frameMenu);
    }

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
            text.append(text.length() > 0 ? " " : "").append(textView.getText());
        }
        return text.toString();
    }

    private static List<String> rows(Fragment page) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = views(page.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(Fragment page, String text) {
        RecyclerView list = views(page.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void key(Fragment page, String key) {
        for (TextView view : views(page.getView(), TextView.class, new ArrayList<>())) {
            if (view.getText().toString().equals(key)) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    private void waitForChannel(long channelId) {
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
        View browser = ((ViewGroup) ((ViewGroup) home.getView()).getChildAt(1)).getChildAt(0);
        assertTrue(focusMenu(2) instanceof InfoFragment);
        assertEquals(View.GONE, browser.getVisibility());
        for (int i = 0; i < 2; i++) {
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(presenter().isShowMenu());
        assertEquals(View.VISIBLE, browser.getVisibility());
        assertNull(home.getChildFragmentManager().findFragmentById(R.id.frameMenu));
    }

    @Test
    public void searchListsMatchingUnlockedChannelsInNumberOrderAndPlaysThePick() {
        Fragment page = focusMenu(0);
        assertTrue(page instanceof SearchFragment);
        key(page, "N");
        key(page, "O");
        // "Noite" matches too, but its category (ADULTOS) is locked from the start.
        assertEquals(List.of("1 Canal Notícias", "2 Notícias 24"), rows(page));
        row(page, "Notícias 24").performClick();
        waitForChannel(1002);
    }

    /** Opens the lock page and gives it the password; returns the page. */
    private Fragment lockPage(String password) {
        Fragment page = focusMenu(1);
        ((EditText) page.getView().findViewById(R.id.edPwd)).setText(password);
        views(page.getView(), Button.class, new ArrayList<>()).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int lockIcon(Fragment page, String category) {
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
        Fragment page = lockPage("123456");
        assertEquals("Palavra-passe errada", ShadowToast.getTextOfLatestToast());
        RecyclerView list = views(page.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        assertEquals(View.GONE, list.getVisibility());

        page = lockPage(new SettingsPresenter().password);
        assertEquals(6, rows(page).size());
        assertEquals(View.INVISIBLE, lockIcon(page, "DESPORTO"));
        row(page, "DESPORTO").performClick();
        waitUntil(() -> !categories().contains("DESPORTO"));
        assertEquals(View.VISIBLE, lockIcon(page, "DESPORTO"));
        Fragment search = focusMenu(0);
        key(search, "D");
        key(search, "E");
        assertEquals(List.of(), rows(search));

        // Unlocking brings it back in its place.
        page = lockPage(new SettingsPresenter().password);
        assertEquals(View.VISIBLE, lockIcon(page, "DESPORTO"));
        row(page, "DESPORTO").performClick();
        waitUntil(() -> categories().contains("DESPORTO"));
        assertEquals(List.of("TODOS", "FAVORITOS", "NOTÍCIAS", "DESPORTO", "FILMES"), categories());
    }

    @Test
    public void favouritesPageListsCollectedChannelsAndPlaysThePick() {
        presenter().onCollectClick(null);
        LitePal.where("channel_id = 2001").findFirst(LiveChannel.class).collect();
        home.getChildFragmentManager().beginTransaction().replace(R.id.frameMenu, new CollectFragment()).commitNow();
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.frameMenu);
        waitUntil(() -> rows(page).size() == 2);
        assertEquals(List.of("1 Canal Notícias", "5 Desporto Um"), rows(page));
        assertTrue(text(page.getView()).startsWith("1/2"));
        row(page, "Desporto Um").performClick();
        waitForChannel(2001);
    }

    @Test
    public void infoAndHelpPagesShowTheDeviceIdAndVersion() {
        String id = DeviceUtil.getDeviceId();
        assertEquals("1.0", VersionHelper.getVersion());
        assertEquals("Versão:1.0 Mac:" + id + "\n", text(focusMenu(2).getView()));
        assertEquals("Versão:1.0\r\nMAC:" + id, text(focusMenu(4).getView()));
    }
}
