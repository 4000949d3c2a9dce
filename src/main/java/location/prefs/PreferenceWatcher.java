/*
 * Keeps one shared watcher over a named SharedPreferences file and forwards each changed key to
 * its Observable observers. The file name is read only when the watcher is constructed or when
 * getPreferences finds no cached preferences, so setPrefsFileName must run before those calls to
 * take effect. startListening adds the hub observer and registers for changes, and stopListening
 * undoes both.
 */
package location.prefs;

import android.content.SharedPreferences;

import java.util.Observable;

public class PreferenceWatcher extends Observable implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static volatile PreferenceWatcher instance = null;

    public static volatile String prefsFileName = "cc_c_t_m_l_";

    public static volatile SharedPreferences preferences = null;

    public PreferenceWatcher() {
        preferences = PrefsFactory.getPreferences(prefsFileName);
    }

    public static synchronized PreferenceWatcher getInstance() {

        if(null == instance) {
            synchronized (PreferenceWatcher.class) {
                instance = new PreferenceWatcher();
            }
        }

        return instance;
    }

    public static void setPrefsFileName(String fileName) {

        // The fixed prefix is kept and the argument appended, so passing "a" yields the prefix
        // followed by "a".
        prefsFileName = "cc_c_t_m_l_" + fileName;

    }

    public synchronized SharedPreferences getPreferences() {

        if(null == preferences) {
            preferences = PrefsFactory.getPreferences(prefsFileName);
        }

        return preferences;

    }

    public synchronized void startListening() {

        if(null != preferences) {

            addObserver(PrefsObserverHub.getInstance());
            preferences.registerOnSharedPreferenceChangeListener(this);

        }

    }

    public synchronized void stopListening() {

        if(null != preferences) {

            preferences.unregisterOnSharedPreferenceChangeListener(this);
            deleteObserver(PrefsObserverHub.getInstance());

        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Observable's notifyObservers does nothing unless the changed flag is set first, so this
        // call must come before it.
        setChanged();
        notifyObservers(key);

    }

}
