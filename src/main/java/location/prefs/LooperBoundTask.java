/*
 * Defines a task base whose subclasses initialize on a Looper, stop, and report a tag, exposing a
 * started flag read under a lock.
 */
package location.prefs;

import android.os.Looper;

public abstract class LooperBoundTask extends LocationTaskBase {

    public volatile boolean started = false;

    // Guards reads of the started flag.
    public byte[] lock = new byte[0];
    public abstract int initialize(Looper looper);

    public abstract void stop();

    public boolean isStarted() {
        synchronized(lock) {
            return started;
        }
    }

    public abstract String getTag();

}
