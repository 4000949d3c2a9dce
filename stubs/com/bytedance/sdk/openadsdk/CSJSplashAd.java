package com.bytedance.sdk.openadsdk;

// SKELETON: to be written
public interface CSJSplashAd {
    interface SplashAdListener {
    }
}
