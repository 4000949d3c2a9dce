/*
 * Reuses SplashAdView's loading for a banner container and, when the ad SDK reports no ad, tells
 * the InitListener with result code 1.
 */
package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qq.e.comm.util.AdError;

public class BannerAdView extends SplashAdView {
    public InitListener listener;

    public BannerAdView(RelativeLayout relativeLayout, String codeId, Context activity, InitListener initListener) {
        super(relativeLayout, codeId, activity);
        listener = initListener;
    }

    @Override
    public void onNoAD(AdError adError) {
        listener.onResult(1);
    }
}
