/*
 * Requests a splash ad through TTAdSdk, sized to the given container, and shows it there once it
 * has rendered. The object is both the load listener and, after a successful render, the shown
 * ad's listener, so every SDK event comes back to it. The abstract onFinish is the single exit. It
 * runs when the SDK is not initialised, when loading or rendering fails, when a render returns no
 * ad, and when the ad closes with type 1 or 2.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.calendar.widget.render.CalendarCardRenderer;

public abstract class SplashAdLoader implements TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {
    public RelativeLayout container;

    public SplashAdLoader(RelativeLayout container, String adId, Context context) {
        // If the SDK is not initialised, nothing is loaded and container stays null; onFinish is
        // posted so that it runs once the subclass's constructor has set its fields.
        if (!TTAdSdk.isInitSuccess()) {
            new Handler(Looper.getMainLooper()).post(this::onFinish);
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // container is assigned only on this path. The slot below sizes the ad from it, in dp for
        // the express view and in raw pixels for images, so a container not yet laid out reports 0
        // for both.
        this.container = container;

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(CalendarCardRenderer.pxToDp(context, container.getWidth()), CalendarCardRenderer.pxToDp(context, container.getHeight()))
                .setImageAcceptedSize(container.getWidth(), container.getHeight())
                .build();
        //调用loadSplashAd请求开屏广告
        ttAdNative.loadSplashAd(adSlot, this, 5000);
    }

    /**
     * 请求广告失败的回调
     */
    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        // The flow is ended before logging; a null error only skips the log line.
        onFinish();
        if (csjAdError != null) {
            Log.i("wo", csjAdError.getMsg());
        }
    }

    /**
     * 请求广告成功并且渲染成功以后的回调
     */
    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        // A null ad on render success counts as a failure and ends the flow.
        if (csjSplashAd == null) {
            onFinish();
            return;
        }
        // Registering this object on the shown ad routes its show, click and close events back to
        // the methods below.
        csjSplashAd.setSplashAdListener(this);
        csjSplashAd.showSplashView(container);
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        onFinish();
        if (csjAdError != null) {
            Log.i("wo", csjAdError.getMsg());
        }
    }

    /**
     * 开屏广告关闭的回调，类型1和类型2时结束
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
        // Only close types 1 and 2 end the flow; any other type leaves it waiting.
        if (i == 1 || i == 2) {
            onFinish();
        }

    }

    /**
     * 开屏广告点击的回调
     */
    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

    }

    /**
     * 开屏广告显示的回调
     */
    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

    }

    /**
     * Subclass hook that moves past the splash. It can be reached from the constructor's posted
     * main-thread task or from the failure, null-ad and close callbacks.
     */
    public abstract void onFinish();

    /**
     * 请求广告成功的回调
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

    }
}
