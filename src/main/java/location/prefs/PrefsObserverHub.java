package location.prefs;

import java.util.Observable;
import java.util.Observer;

/**
 * One observer for every PreferenceWatcher; it passes each changed key on to its own observers.
 */
public class PrefsObserverHub extends Observable implements Observer {

    public static volatile PrefsObserverHub instance = null;

    public static synchronized PrefsObserverHub getInstance() {
        if (null == instance) {
            instance = new PrefsObserverHub();
        }
        return instance;
    }

    @Override
    public void update(Observable watcher, Object key) {
        setChanged();
        notifyObservers(key);
    }
}
