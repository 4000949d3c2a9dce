package app.ads;

/**
 * Answer of an HttpPostTask: the response body, or a failure.
 */
public interface RequestCallback {
    void onSuccess(String result);

    void onFailure();
}
