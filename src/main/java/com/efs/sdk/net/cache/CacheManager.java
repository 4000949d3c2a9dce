/*
 * Keeps two per-key maps of timestamped entries, sessions and records, behind a shared instance
 * that is created on first request. getSession and getRecord return the stored entry for a key, or
 * create one stamped with the current time and store it, so the first get for a key fixes its
 * start time until the matching remove drops it. The constructor builds the sessions map, while
 * the records map is only built by the first getRecord.
 */
package com.efs.sdk.net.cache;

import java.util.HashMap;

public final class CacheManager {
    public static CacheManager instance;
    public HashMap<String, RecordEntry> records;
    public HashMap<String, SessionEntry> sessions;

    public CacheManager() {
        init();
    }

    /**
     * Creates the instance on the first call and hands back that same object on later calls.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private void init() {
        if (this.sessions == null) {
            this.sessions = new HashMap<>();
        }
        this.sessions.clear();
    }

    public final SessionEntry getSession(String key) {
        if (this.sessions == null) {
            // Rebuilds the map when sessions was reset to null, so a lookup never fails on a
            // missing map.
            init();
        }
        SessionEntry sessionEntry = this.sessions.get(key);
        if (sessionEntry != null) {
            return sessionEntry;
        }
        SessionEntry newEntry = new SessionEntry();
        newEntry.key = key;
        // The start time is set only when the entry is created, so repeated gets for the same key
        // keep the original time.
        newEntry.startTime = System.currentTimeMillis();
        this.sessions.put(key, newEntry);
        return newEntry;
    }

    public final void removeSession(String key) {
        if (this.sessions != null && this.sessions.containsKey(key)) {
            this.sessions.remove(key);
        }
    }

    public final RecordEntry getRecord(String key) {
        if (this.records == null) {
            this.records = new HashMap<>();
        }
        if (this.records.containsKey(key)) {
            return this.records.get(key);
        }
        RecordEntry recordEntry = new RecordEntry();
        recordEntry.key = key;
        recordEntry.startTime = System.currentTimeMillis();
        this.records.put(key, recordEntry);
        return recordEntry;
    }

    public final void removeRecord(String key) {
        if (this.records != null && this.records.containsKey(key)) {
            this.records.remove(key);
        }
    }
}
