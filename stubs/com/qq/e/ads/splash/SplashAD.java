package com.qq.e.ads.splash;

// SKELETON: to be written
public class SplashAD {
}
