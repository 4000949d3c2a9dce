package com.efs.sdk.net.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CacheManagerTest {

    @Test
    public void handsBackTheEntryItKeepsUntilRemoved() {
        CacheManager cache = new CacheManager();
        SessionEntry session = cache.getSession("upload");

        assertSame(session, cache.getSession("upload"));
        assertEquals("upload", session.key);
        cache.removeSession("upload");
        assertNotSame(session, cache.getSession("upload"));
    }
}
