package com.umeng.commonsdk;

// SKELETON: to be written
public class UMConfigure {
}
