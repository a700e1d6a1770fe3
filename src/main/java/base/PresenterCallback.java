package base;

/**
 * The result of BasePresenter.request, on the main thread: onSuccess or onError, then end.
 */
public interface PresenterCallback<T> {

    void onSuccess(T data);

    void onError(String message);

    void end();
}
