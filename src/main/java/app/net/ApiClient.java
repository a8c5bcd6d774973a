package app.net;

/**
 * Placeholder with only what BasePresenter calls, so issue 6 compiles before issue 4 lands;
 * issue 4's ApiClient replaces this file.
 */
public class ApiClient {
    public static void cancelRequests() {
    }
}
