/*
 * Application subclass that sets ad, analytics and permission-text fields on its AdConfig base at
 * startup and keeps process-wide statics: three parallel int tables, a lazily built
 * DatabaseHelper, and font and picture cache directories. onCreate stores the instance in
 * application, which getCacheManager needs to build the helper. initStorage creates the helper,
 * both directories and the location manager together, but only while cacheManager is still null.
 */
package com.dallaria.qnxzj.myviews;

import app.ads.ActivityNavigator;
import app.ads.base.AdConfig;
import app.ads.AdHelper;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.db.DatabaseHelper;

import android.app.Application;
import android.content.Context;

import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;

public class MyLocalApp extends AdConfig {
    /**
     * The three tables have equal length and hold 0 at the same positions, so one index picks
     * matching entries across them.
     */
    public static final int[] resIdsFirst = new int[]{
            2131558568, 2131558569, 2131558578, 2131558581, 2131558589, 2131558593, 2131558594,
            2131558595, 2131558596, 2131558597, 2131558570, 0, 0, 2131558571, 2131558572, 2131558573, 2131558574,
            2131558575, 2131558576, 2131558577, 2131558579, 0, 0, 0, 0, 0, 0, 0, 0, 2131558580, 2131558582, 2131558583,
            2131558584, 2131558585, 2131558586, 2131558587, 2131558588, 0, 0, 0, 0, 0, 0, 2131558590, 2131558591,
            2131558592, 0, 0, 0};
    public static final int[] resIdsSecond = new int[]{
            2131558446, 2131558447, 2131558456, 2131558459, 2131558467, 2131558471, 2131558472,
            2131558473, 2131558474, 2131558475, 2131558448, 0, 0, 2131558449, 2131558450, 2131558451, 2131558452,
            2131558453, 2131558454, 2131558455, 2131558457, 0, 0, 0, 0, 0, 0, 0, 0, 2131558458, 2131558460, 2131558461,
            2131558462, 2131558463, 2131558464, 2131558465, 2131558466, 0, 0, 0, 0, 0, 0, 2131558468, 2131558469,
            2131558470, 0, 0, 0};
    public static final int[] resIdsThird = new int[]{
            2131558410, 2131558411, 2131558420, 2131558423, 2131558431, 2131558435, 2131558436,
            2131558437, 2131558438, 2131558439, 2131558412, 0, 0, 2131558413, 2131558414, 2131558415, 2131558416,
            2131558417, 2131558418, 2131558419, 2131558421, 0, 0, 0, 0, 0, 0, 0, 0, 2131558422, 2131558424, 2131558425,
            2131558426, 2131558427, 2131558428, 2131558429, 2131558430, 0, 0, 0, 0, 0, 0, 2131558432, 2131558433,
            2131558434, 0, 0, 0};
    public static DatabaseHelper cacheManager;
    public static File fontsDir;
    public static File picsDir;
    /**
     * Starts at -1; nothing in this class changes it.
     */
    public static int selectedIndex = -1;

    public static Application application;

    /**
     * Since the whole body sits behind the null check, if getCacheManager ran first this method
     * skips the directories and the location manager entirely.
     */
    public static void initStorage(Context context) {
        if (cacheManager == null) {
            cacheManager = new DatabaseHelper(context);
            // Both directories sit under the external cache dir; mkdirs also creates any missing
            // parents.
            fontsDir = new File(context.getExternalCacheDir(), "fonts");
            picsDir = new File(context.getExternalCacheDir(), "pics");
            if (!fontsDir.exists()) fontsDir.mkdirs();
            if (!picsDir.exists()) picsDir.mkdirs();

            TencentLocationManager.f = true;
            // The returned instance is not kept here.
            TencentLocationManager.getInstance(context);
        }
    }

    public static DatabaseHelper getCacheManager() {
        // Uses the static application, which stays null until the end of onCreate, so an earlier
        // call hands DatabaseHelper a null context.
        if (cacheManager == null) cacheManager = new DatabaseHelper(application);
        return cacheManager;
    }

    @Override
    public void onCreate() {
        // This flag is set before super.onCreate runs; the AdConfig fields below are set after it.
        WeatherAndDrawHelpers.debugEnabled = false;
        super.onCreate();
        supportMultiProcess = true;

        umengKey = "YOUR_UMENG_APP_KEY";
        analyticsEnabled = true;

        appId = "YOUR_AD_APP_ID";
        bannerSlotId = "YOUR_BANNER_SLOT_ID";
        feedSlotId = "YOUR_FEED_SLOT_ID";
        // The message for background location says the feature needs that permission set to always
        // allow, otherwise weather cannot follow location changes in real time.
        ActivityNavigator.permissionMessages.put("android.permission.ACCESS_BACKGROUND_LOCATION", "这个功能需要获取后台定位权限，以实现精准定位！定位权限需要选择始终允许，不然将无法根据位置变化，实时获取天气详情！");

        AdHelper.checkFirstLaunch(this);
        // Assigned last, so nothing earlier in this method may go through getCacheManager.
        application = this;
    }
}
