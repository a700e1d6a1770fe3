/*
 * Runs BasePresenter.request under Robolectric with a view that records its dialog calls and a
 * Recorder that captures results. One test checks that a loading request shows the dialog at once
 * and cancels it when the result arrives. The other checks that cancelRequest before a delayed
 * emission leaves the recorder with no data and not ended.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garbero.live.mvp.http.ContentApiTest.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    /**
     * Dialog calls in the order they happen, each as "show <msg>" or "cancel".
     */
    private final List<String> shown = new ArrayList<>();
    private final BaseView view = new BaseView() {
        public int getLayoutId() { return 0; }
        public void initViews() { }
        public void resumePlayback() { }
        public void showLoadingDialog(String msg) { shown.add("show " + msg); }
        public void cancelDialog() { shown.add("cancel"); }
    };

    @Test
    public void aLoadingRequestShowsTheDialogUntilItEnds() {
        BasePresenter<BaseView> presenter = new BasePresenter<>();
        presenter.attachView(view);
        Recorder<String> recorder = new Recorder<>();
        // The third argument asks for the loading dialog, which is shown synchronously, so one
        // entry exists before any waiting.
        presenter.request(Observable.just("ok"), recorder, true);
        assertEquals(1, shown.size());
        recorder.await();
        assertEquals("ok", recorder.data);
        // Index 1 is the cancel that follows the show at index 0.
        assertEquals("cancel", shown.get(1));
    }

    @Test
    public void cancelRequestDropsTheResult() throws Exception {
        BasePresenter<BaseView> presenter = new BasePresenter<>();
        Recorder<Long> recorder = new Recorder<>();
        presenter.request(Observable.timer(100, TimeUnit.MILLISECONDS), recorder);
        presenter.cancelRequest();
        // Waits past the 100 ms timer and then drains the main looper, so a result that had not
        // been dropped would have been delivered by now.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.data);
        // ended stays false, so no completion was delivered either.
        assertFalse(recorder.ended);
    }
}
