package app.net.callback;

/**
 * Result of a call run by {@link app.net.api.ApiClient#execute}, delivered on the main thread.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable e);
}
