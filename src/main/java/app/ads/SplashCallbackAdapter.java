/*
 * Adapts RequestCallback to SecurityCheckActivity: both outcomes go to onSplashError, null on
 * failure and the received openData on success.
 */
package app.ads;

public class SplashCallbackAdapter implements RequestCallback {

    public final SecurityCheckActivity activity;

    public SplashCallbackAdapter(SecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.onSplashError(null);
    }

    @Override
    public void onSuccess(String openData) {
        activity.onSplashError(openData);
    }
}
