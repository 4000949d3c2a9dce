package com.bytedance.sdk.openadsdk;

// SKELETON: to be written
public class TTAdConfig {
    public static class Builder {
    }
}
