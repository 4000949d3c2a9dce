/*
 * Loads one CSJ express feed ad sized to a width in dip and shows it in a LinearLayout. The
 * constructor starts the load with itself as listener, and the SDK answers through
 * onNativeExpressAdLoad or onError. The two-argument onError drops the code and passes only the
 * message to the subclass's onError(String).
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * CSJ express feed ad shown in a container; the load starts in the constructor. Nothing loads
 * while the SDK is not initialised.
 */
public abstract class FeedAdLoader implements TTAdNative.NativeExpressAdListener {
    public LinearLayout container;

    public FeedAdLoader(LinearLayout container, String adId, Context context, int width_dip) {
        // When the SDK is not ready the constructor returns early, leaving container null and
        // starting no load, so no callback follows.
        if (!TTAdSdk.isInitSuccess()) {
            return;
        }
        this.container = container;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width_dip, 0)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        onError(message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list changes nothing; otherwise only the first ad is used and replaces
        // every existing child.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        container.removeAllViews();
        container.addView(ad.getExpressAdView());
        ad.render();
    }

    public abstract void onError(String msg);
}
