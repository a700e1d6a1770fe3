package base;

import androidx.databinding.BaseObservable;

import com.garbero.live.R;
import com.garbero.live.mvp.http.ContentApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import util.AppContext;
import util.LogUtil;

/**
 * Base of the presenters: an observable that layouts bind to (binding variable 26), with the
 * screen it serves, its background work and its requests to the content server.
 */
public class BasePresenter<V extends BaseView> extends BaseObservable {
    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeDisposable pendingTasks = new CompositeDisposable();
    private final CompositeDisposable requests = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    /** Used by the screens that bind the presenter into a part of themselves. */
    public void bindView(V view) {
        attachView(view);
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /** Stops all work of the presenter and lets its screen go. */
    public void onDestroy() {
        disposables.clear();
        cancelPendingTasks();
        cancelRequest();
        detachView();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Runs the task once on a background thread; cancelPendingTasks drops it if not yet run. */
    public void runInBackground(Consumer<Object> task) {
        pendingTasks.add(background(task));
    }

    /** Runs the task once on a background thread. */
    public void execute(Consumer<Object> task) {
        addDisposable(background(task));
    }

    public void cancelPendingTasks() {
        pendingTasks.clear();
    }

    /** Cancels the running requests that show the loading dialog; their callbacks are not called. */
    public void cancelRequest() {
        requests.clear();
    }

    public <T> void request(Observable<T> observable, PresenterCallback<T> callback) {
        request(observable, callback, true);
    }

    /**
     * Runs the request on a background thread and reports on the main thread. With showLoading
     * the screen shows its loading dialog until the request ends.
     */
    public <T> void request(Observable<T> observable, final PresenterCallback<T> callback, final boolean showLoading) {
        if (showLoading && isViewAttached()) {
            getView().showLoadingDialog(AppContext.getString(R.string.load_msg));
        }
        (showLoading ? requests : disposables).add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T data) {
                        callback.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtil.w(TAG, "request failed: " + e);
                        callback.onError(e.getMessage() != null ? e.getMessage() : e.toString());
                        end(callback, showLoading);
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        end(callback, showLoading);
                    }
                }));
    }

    private void end(PresenterCallback<?> callback, boolean showLoading) {
        if (showLoading && isViewAttached()) {
            getView().cancelDialog();
        }
        callback.end();
    }

    public ContentApi getApi() {
        return ContentApi.getInstance();
    }

    public ContentApi getModel() {
        return ContentApi.getInstance();
    }

    private Disposable background(Consumer<Object> task) {
        return Observable.<Object>just(1)
                .subscribeOn(Schedulers.io())
                .subscribe(task, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtil.w(TAG, "background task failed: " + e);
                    }
                });
    }
}
