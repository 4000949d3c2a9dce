/*
 * Plain mutable pair of a string key and a long start time.
 */
package com.efs.sdk.net.cache;

public final class RecordEntry {
    public String key;
    public long startTime;
}
