package com.qq.e.ads.nativ;

// SKELETON: to be written
public interface NativeExpressAD {
    interface NativeExpressADListener {
    }
}
