package com.bytedance.sdk.openadsdk;

// SKELETON: to be written
public interface TTAdNative {
    interface CSJSplashAdListener {
    }
    interface FullScreenVideoAdListener {
    }
}
