package com.qq.e.ads.nativ;

// SKELETON: to be written
public class ADSize {
}
