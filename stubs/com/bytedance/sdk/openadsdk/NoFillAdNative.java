// Stand-in for the Pangle (CSJ) ad SDK: only the members the app calls. Initialisation succeeds and
// every ad load answers "no fill" through the listener the app hands in; nothing is fetched or shown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Every load is answered later on the main thread with error 20001 "no fill". */
final class NoFillAdNative implements TTAdNative {
    static final int NO_FILL = 20001;
    static final String NO_FILL_MSG = "no fill";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MSG);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MSG);
            }
        });
    }
}
