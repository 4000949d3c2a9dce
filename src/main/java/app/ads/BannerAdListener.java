/*
 * Extends the splash loader so that finishing reports result 1 to an optional InitListener; with a
 * null listener the finish is silently ignored.
 */
package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class BannerAdListener extends SplashAdLoader {
    public final InitListener listener;

    public BannerAdListener(RelativeLayout parentView, String codeId, Context activity, InitListener listener) {
        super(parentView, codeId, activity);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onResult(1);
        }
    }
}
