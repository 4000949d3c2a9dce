package location.prefs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceWatcherTest {

    @Test
    public void reportsAChangedKeyThroughTheHub() {
        List<Object> keys = new ArrayList<>();
        PrefsObserverHub.getInstance().addObserver((hub, key) -> keys.add(key));
        PreferenceWatcher watcher = PreferenceWatcher.getInstance();
        watcher.startListening();

        watcher.getPreferences().edit().putString("city", "北京").commit();

        assertEquals(Collections.singletonList("city"), keys);
    }
}
