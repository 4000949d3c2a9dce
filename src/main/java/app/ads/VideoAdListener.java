/*
 * Full-screen video ad listener that shows the ad on the stored activity as soon as it loads and
 * skips a null ad; load errors and both cache notifications are ignored.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class VideoAdListener implements TTAdNative.FullScreenVideoAdListener {
    public final Activity activity;

    public VideoAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        if (ad != null) {
            ad.showFullScreenVideoAd(this.activity);
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }
}
