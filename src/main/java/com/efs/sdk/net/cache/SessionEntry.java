/*
 * Holds a public string key and a long start time, nothing else.
 */
package com.efs.sdk.net.cache;

public final class SessionEntry {
    public String key;
    public long startTime;
}
