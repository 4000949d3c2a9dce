package com.tencent.map.geolocation;

// SKELETON: to be written
public class TencentLocationManager {
}
