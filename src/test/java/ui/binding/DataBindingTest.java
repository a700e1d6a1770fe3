/*
 * Robolectric tests that inflate the app's data-binding layouts through DataBindingUtil, hand
 * presenters and beans to the generated bindings, and check what the views then show. Each test
 * registers the instance on the app's event bus in setUp and collects every EventMessage that
 * onEvent receives, so a test can assert on what a click or a focus change posted. Rebinds that
 * follow notifyPropertyChanged are posted to the main looper, so a test either idles that looper
 * with ShadowLooper before checking views or calls executePendingBindings to bind at once.
 */
package ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.LiveChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.live.channel.DeviceInfoPresenter;
import app.live.channel.LoginPresenter;
import app.live.channel.SearchPresenter;
import event.EventBus;
import event.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Filled only by onEvent; tests read events.get(0), so they rely on the bound view's message
     * being the first one posted after setUp.
     */
    private final List<EventMessage<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a later setContentView
        // attaches the bound root to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating through a themed context lets the layouts' theme attributes resolve against
        // AppTheme.
        inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AppTheme));
        // Registration here is paired with unregister in tearDown, so one test's instance does not
        // go on receiving the next test's events.
        EventBus.register(this);
    }

    @After
    public void tearDown() {
        EventBus.unregister(this);
    }

    /**
     * Inflates with a null parent, so DataBindingUtil binds the returned root; making that root
     * the content view then attaches it.
     */
    private <T extends androidx.databinding.ViewDataBinding> T show(int layoutId) {
        T binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
        activity.setContentView(binding.getRoot());
        return binding;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void inflatedLayoutGetsItsBindingAndShowsThePresenter() {
        // Inflated without show, so this root is never attached; executePendingBindings binds it
        // synchronously instead.
        InfoBinding binding = DataBindingUtil.inflate(inflater, R.layout.frag_info, null, false);
        DeviceInfoPresenter info = new DeviceInfoPresenter();
        info.deviceId = "AA:BB:CC:00:11:22";
        info.version = "3.1";
        binding.setVariable(26, info);
        binding.executePendingBindings();

        ViewGroup root = (ViewGroup) binding.getRoot();
        assertEquals("Versão:3.1", text(root.getChildAt(0)));
        assertEquals("Mac:AA:BB:CC:00:11:22\n", text(root.getChildAt(1)));
        // bind finds the binding already recorded for this root and returns it rather than making
        // a second one, which assertSame checks.
        assertSame(binding, DataBindingUtil.bind(root));
    }

    @Test
    public void notifiedPropertyRebindsOnTheMainLooper() {
        LoginBinding binding = show(R.layout.frag_lock);
        LoginPresenter login = new LoginPresenter();
        binding.setLogin(login);
        // Runs the rebind that requestRebind posted after setLogin; the views keep their old state
        // until then.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, binding.list.getVisibility());
        assertEquals(View.VISIBLE, binding.submitButton.getVisibility());

        login.showList = true;
        // The change reaches the binding's field listener and onFieldChange, which posts a rebind,
        // so bindings stay pending until the looper idles.
        login.notifyPropertyChanged(20);
        assertTrue(binding.hasPendingBindings());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, binding.list.getVisibility());
        assertEquals(View.GONE, binding.submitButton.getVisibility());

        // a property that the layout does not show asks for no rebind
        login.notifyPropertyChanged(24);
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void includedKeyTablesAreBoundToTheScreensPresenter() {
        SearchBinding binding = show(R.layout.frag_search);
        SearchPresenter search = new SearchPresenter();
        binding.setViewModel(search);
        // Binds at once; the included tables are bound along with their containing binding.
        binding.executePendingBindings();

        ViewGroup keys = binding.container;
        View letters = keys.getChildAt(0);
        View digits = keys.getChildAt(1);
        // The tables' roots already carry bindings made while mapping the screen's views, so bind
        // returns those instances.
        assertTrue(DataBindingUtil.bind(letters) instanceof InfoTableBindingImpl);
        assertTrue(DataBindingUtil.bind(digits) instanceof SecondaryTableBindingImpl);
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals(View.GONE, digits.getVisibility());
        assertEquals("123", text(binding.emptyText));

        // The click reaches the presenter, whose change is shown only after the looper runs the
        // posted rebind.
        binding.emptyText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, letters.getVisibility());
        assertEquals(View.VISIBLE, digits.getVisibility());
        assertEquals("ABC", text(binding.emptyText));

        // the included tables' keys go to the screen's presenter; typed text goes back to it
        View firstKey = ((ViewGroup) ((ViewGroup) letters).getChildAt(0)).getChildAt(0);
        assertTrue(firstKey.hasOnClickListeners());
        binding.searchInput.setText("NEWS");
        // The query field is updated synchronously by setText, with no looper idle in between.
        assertEquals("NEWS", search.query);
    }

    @Test
    public void gridRowsAreBoundToTheirItemsAndClicksReachThePresenter() {
        SearchBinding binding = show(R.layout.frag_search);
        SearchPresenter search = new SearchPresenter();
        binding.setViewModel(search);
        LiveChannel news = new LiveChannel();
        news.setChannel_number(7);
        news.setTitle("News");
        LiveChannel sport = new LiveChannel();
        sport.setChannel_number(12);
        sport.setTitle("Sport");
        search.results = Arrays.asList(news, sport);
        // Results are assigned as a plain field, so this notification is what makes the binding
        // read them again.
        search.notifyPropertyChanged(9);
        ShadowLooper.idleMainLooper();

        RecyclerView results = (RecyclerView) ((ViewGroup) binding.titleText.getParent()).getChildAt(1);
        assertEquals(View.GONE, binding.titleText.getVisibility());
        // A RecyclerView creates and binds its rows only during layout, so it is measured and laid
        // out at an exact 800 by 600 size first.
        results.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 800, 600);
        assertEquals(2, results.getChildCount());
        ViewGroup row = (ViewGroup) results.getChildAt(1);
        // The second row holds the second channel, whose number 12 appears as the text "12".
        assertEquals("12", text(row.getChildAt(0)));
        assertEquals("Sport", text(row.getChildAt(2)));

        row.performClick();
        // The assertion directly follows the click with no looper idle, so the row's message must
        // reach onEvent synchronously.
        assertEquals(13123123, events.get(0).getCode());
        assertSame(sport, events.get(0).getData());
    }

    @Test
    public void focusedRowPostsTheSelectionOfItsItem() {
        CategoryTitleBinding binding = show(R.layout.item_class);
        CatagoryBean sports = new CatagoryBean();
        sports.setTitle("Desporto");
        binding.setVariable(23, sports);
        binding.executePendingBindings();
        assertEquals("Desporto", text(((ViewGroup) binding.getRoot()).getChildAt(0)));

        // Gaining focus is what posts the selection; no click is involved.
        binding.getRoot().requestFocus();
        // The cast to CodedEventMessage lets the test read its type field as well as the code.
        event.CodedEventMessage<?> selection = (event.CodedEventMessage<?>) events.get(0);
        assertEquals(100, selection.getCode());
        assertEquals(2, selection.type);
        assertSame(sports, selection.getData());
    }
}
