package location.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallaria.qnxzj.myviews.MyLocalApp;

public class PrefsFactory {

    // Private preferences of the running application; null before the application has started.
    public static SharedPreferences getPreferences(String fileName) {
        if (MyLocalApp.application == null) {
            return null;
        }
        return MyLocalApp.application.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
