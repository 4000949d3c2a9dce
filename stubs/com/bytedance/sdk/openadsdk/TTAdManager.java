package com.bytedance.sdk.openadsdk;

// SKELETON: to be written
public class TTAdManager {
}
