package app.ads.base;

import android.app.Application;

/**
 * The app's one static ad, analytics and document configuration. MyLocalApp extends it and fills
 * the keys in its onCreate, after super.onCreate(), so nothing here reads them at creation.
 */
public class AdConfig extends Application {
    /** 0 = CSJ (TTAdSdk), 1 = GDT. */
    public static int platform = 0;
    /** Server switch for the ads; the upgrade answer's ver_exist can turn it off. */
    public static boolean verExist = true;
    public static boolean adEnabled = true;
    public static boolean feedAdEnabled = true;
    /** Umeng start-up and page statistics. */
    public static boolean analyticsEnabled;
    public static boolean supportMultiProcess;

    public static String umengKey;
    public static String appId;
    public static String bannerSlotId;
    public static String feedSlotId;

    /** Document keys of the /api/document answer. */
    public static String privacyPolicyUrl = "ysxy";
    public static String userAgreementUrl = "yhxy";
    public static String baseUrl = "https://app.example/";

    /** Opens relaunchActivity on the next resume of any screen that is not a skipActivity. */
    public static boolean pendingRelaunch;
    public static boolean relaunchEnabled;
    public static Class<?> relaunchActivity;
    public static Class<?> skipActivity;
}
