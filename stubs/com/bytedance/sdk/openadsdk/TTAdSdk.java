package com.bytedance.sdk.openadsdk;

// SKELETON: to be written
public interface TTAdSdk {
    interface Callback {
    }
}
