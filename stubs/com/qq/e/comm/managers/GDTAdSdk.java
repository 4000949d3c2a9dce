package com.qq.e.comm.managers;

// SKELETON: to be written
public class GDTAdSdk {
}
