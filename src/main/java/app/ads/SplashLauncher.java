/*
 * SplashTool subclass that also holds the SecurityCheckActivity host, besides the activity and
 * next-activity class passed to SplashTool.
 */
package app.ads;

import android.app.Activity;

import com.syderia.mylibrary.SplashTool;

public class SplashLauncher extends SplashTool {

    public final SecurityCheckActivity host;

    public SplashLauncher(SecurityCheckActivity host, Activity activity,
                          Class nextActivity) {
        super(activity, nextActivity);
        this.host = host;
    }
}
