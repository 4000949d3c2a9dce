// Stand-in for the Pangle (CSJ) ad SDK: only the members the app calls. Initialisation succeeds and
// every ad load answers "no fill" through the listener the app hands in; nothing is fetched or shown.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    void setSplashAdListener(SplashAdListener listener);

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
