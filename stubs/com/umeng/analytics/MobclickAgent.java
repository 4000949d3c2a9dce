package com.umeng.analytics;

// SKELETON: to be written
public class MobclickAgent {
}
