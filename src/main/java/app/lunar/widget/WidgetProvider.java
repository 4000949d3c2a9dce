/*
 * Renders each home-screen widget from its saved row in the widget1 table of the local cache
 * database. updateWidgets maps the launcher's size code to a stored shape and loads every row of
 * that shape into WidgetConfig objects. For each requested widget id, it either draws the matching
 * rows through drawWidget or installs the bare layout with a click intent. drawWidget picks a
 * layout by type and sizes the image from the screen width. It then draws a bitmap at once or
 * hands the views to weather, location or lunar updaters that finish later. A tap comes back as a
 * broadcast that onReceive turns into a WidgetChoseActivity launch, and onDeleted removes the rows
 * of removed widgets.
 */
package app.lunar.widget;

import app.ads.ActivityNavigator;
import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.IconCardsAndUtils;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.calendar.widget.render.WidgetCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.LunarDatabase;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import com.dallaria.qnxzj.R;
import com.tencent.map.geolocation.TencentLocationManager;
import com.dallaria.qnxzj.Provider2x2;
import com.dallaria.qnxzj.Provider4x2;
import com.dallaria.qnxzj.Provider4x4;
import com.dallaria.qnxzj.WidgetChoseActivity;
import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * layoutResId is used only for widget ids with no saved row; widgetShape is translated to the
     * table's shape value and also passed on unchanged to drawWidget and the click intent.
     */
    public void updateWidgets(Context context, AppWidgetManager widgetManager, int[] widgetIds, int layoutResId, int widgetShape) {
        int i;
        // Initialises storage with the application context before the cache database is opened
        // below.
        MyLocalApp.initStorage(context.getApplicationContext());
        // Example: widgetShape 8 gives shape 1, 16 gives 2, and 4 or any other value gives 0.
        int shape = widgetShape == 8 ? 1 : widgetShape == 16 ? 2 : 0;
        SQLiteDatabase database = MyLocalApp.getCacheManager().getReadableDatabase();
        List<WidgetConfig> configs = new ArrayList<>();
        // The shape filter is built by concatenation, but shape can only be 0, 1 or 2 from the
        // line above.
        Cursor cursor = database.query("widget1", null, "shape = " + shape, null, null, null, null);
        while (cursor.moveToNext()) {
            WidgetConfig config = new WidgetConfig();
            // getColumnIndex returns -1 for a column that does not exist, so every column read
            // here must be present in widget1.
            config.id = cursor.getInt(cursor.getColumnIndex("id"));
            config.dbid = cursor.getInt(cursor.getColumnIndex("dbid"));
            config.type = cursor.getInt(cursor.getColumnIndex("type"));
            config.bgType = cursor.getInt(cursor.getColumnIndex("bgType"));
            config.widgetId = cursor.getInt(cursor.getColumnIndex("widgetId"));
            config.flipInterval = cursor.getInt(cursor.getColumnIndex("flipInterval"));
            config.isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
            config.titleColor = cursor.getInt(cursor.getColumnIndex("titleColor"));
            config.mainFontColor = cursor.getInt(cursor.getColumnIndex("mainFontColor"));
            config.autoStart = cursor.getInt(cursor.getColumnIndex("autoStart"));
            // date is in epoch milliseconds; 0 means no date, and drawWidget then passes a null
            // Calendar to the renderers.
            config.date = cursor.getLong(cursor.getColumnIndex("date"));
            config.typefaceSize = cursor.getLong(cursor.getColumnIndex("typefaceSize"));
            config.typefacePath = cursor.getString(cursor.getColumnIndex("typefacePath"));
            config.title = cursor.getString(cursor.getColumnIndex("title"));
            config.pics = cursor.getString(cursor.getColumnIndex("pics"));
            config.city = cursor.getString(cursor.getColumnIndex("city"));
            config.lat = cursor.getString(cursor.getColumnIndex("lat"));
            config.lon = cursor.getString(cursor.getColumnIndex("lon"));
            // shape is not read from the row; it is copied from the query filter, which every
            // loaded row matched.
            config.shape = shape;
            configs.add(config);
        }
        cursor.close();

        // Every row whose widgetId matches is drawn, so duplicate rows for one id redraw the same
        // widget in turn.
        for (i = 0; i < widgetIds.length; ++i) {
            boolean matched = false;
            int j = 0;
            while (j < configs.size()) {
                if (configs.get(j).widgetId == widgetIds[i]) {
                    drawWidget(context, configs.get(j), widgetManager, widgetShape);
                    matched = true;
                }
                ++j;
            }
            // A widget with no saved row still gets its layout and a click handler on the flipper,
            // so a tap opens the chooser to configure it.
            if (!matched) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutResId);
                PendingIntent clickIntent = buildClickIntent(context, widgetIds[i], widgetShape);
                remoteViews.setOnClickPendingIntent(R.id.flipper, clickIntent);
                widgetManager.updateAppWidget(widgetIds[i], remoteViews);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            MyLocalApp.getCacheManager().getReadableDatabase().execSQL("delete from widget1 where widgetId=?", new Object[]{appWidgetId});
        }
    }

    /**
     * Chooses the layout by config.type, sizes the bitmap from the screen width and widgetShape,
     * and attaches the click intent. It then renders by type. Types 35 to 40 push their own update
     * and leave bitmap null. Types 25 to 34 give the views to an updater that finishes later, also
     * leaving bitmap null. The remaining types set bitmap and rely on the shared update at the
     * end.
     */
    public static void drawWidget(Context context, WidgetConfig config, AppWidgetManager widgetManager, int widgetShape) {
        RemoteViews views;
        Bitmap bitmap = null;
        Calendar calendar = null;
        // The base image is 70% of the screen width and square until widgetShape adjusts it; for
        // example, a 1080 px screen gives 756.
        int imageWidth = (int) (AdHelper.getScreenWidth(context) * 0.7f);
        int imageHeight = imageWidth;
        Class providerClass = null;
        // widgetSize is one third of the screen width less 40 dp; at 1080 px and 3 px per dp this
        // gives (1080 - 120) / 3 = 320.
        int widgetSize = (AdHelper.getScreenWidth(context) - AdHelper.dpToPx(context, 40)) / 3;
        int fixedWidgetSize = (AdHelper.getScreenWidth(context) - AdHelper.dpToPx(context, 30)) / 2;
        // widgetWidth is what is left after one widgetSize and 30 dp, for example 1080 - 320 - 90
        // = 670; only its ratio to widgetSize is used, to set the 4x2 height.
        int widgetWidth = AdHelper.getScreenWidth(context) - widgetSize - AdHelper.dpToPx(context, 30);
        // Types 0/3, 1/4 and 2/5 share layouts in pairs; most drawn card types share one layout;
        // 14 to 16 are the picture flipper; 41 to 46 each have their own layout; any other type
        // leaves views null.
        switch (config.type) {
            case 0:
            case 3:
                views = new RemoteViews(context.getPackageName(), 2131493035);
                break;
            case 1:
            case 4:
                views = new RemoteViews(context.getPackageName(), 2131493036);
                break;
            case 2:
            case 5:
                views = new RemoteViews(context.getPackageName(), 2131493037);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                views = new RemoteViews(context.getPackageName(), 2131493038);
                break;
            case 14:
            case 15:
            case 16:
                // autoStart 1 selects a different flipper layout from autoStart 0 or any other
                // value.
                if (config.autoStart == 1) {
                    views = new RemoteViews(context.getPackageName(), 2131493045);
                    break;
                } else {
                    views = new RemoteViews(context.getPackageName(), 2131493044);
                    break;
                }
            case 41:
                views = new RemoteViews(context.getPackageName(), 2131493048);
                break;
            case 42:
                views = new RemoteViews(context.getPackageName(), 2131493047);
                break;
            case 43:
                views = new RemoteViews(context.getPackageName(), 2131493046);
                break;
            case 44:
                views = new RemoteViews(context.getPackageName(), 2131493049);
                break;
            case 45:
                views = new RemoteViews(context.getPackageName(), 2131493050);
                break;
            case 46:
                views = new RemoteViews(context.getPackageName(), 2131493051);
                break;
            default:
                views = null;
                break;
        }

        // widgetShape chooses both the provider class that receives clicks and the image size; for
        // 2x2, 756 is halved to a 378 square.
        if (widgetShape == 4) {
            providerClass = Provider2x2.class;
            imageWidth /= 2;
            imageHeight = imageWidth;
        } else if (widgetShape == 8) {
            providerClass = Provider4x2.class;
            // Example: with the numbers above, the ratio is 670 / 320 = 2.09375, and the height is
            // 756 / 2.09375 = 361 after truncation.
            imageHeight = (int) (imageWidth / ((float) widgetWidth / widgetSize));
        } else if (widgetShape == 16) {
            providerClass = Provider4x4.class;
            imageHeight = imageWidth;
        } else {
            // Any other size code leaves providerClass null and gives a 0 by 0 image.
            imageWidth = 0;
            imageHeight = 0;
        }

        // Uses the same action and extras as buildClickIntent, but targets the provider class for
        // this shape instead of getClass().
        Intent clickIntent = new Intent(context, providerClass);
        clickIntent.setAction("com.bqt.test.mywidget.onclick");
        clickIntent.putExtra("widget_id", config.widgetId);
        clickIntent.putExtra("widget_size", widgetShape);
        // The widget id as request code keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the widget is redrawn.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, config.widgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.flipper, pendingIntent);
        // A zero date leaves calendar null, and the renderers receive it as is.
        if (config.date != 0L) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(config.date);
        }

        String imagePath = null;
        int templateId = 0;
        switch (config.type) {
            case 0:
            case 3:
                // Types 0 and 3 pass the fixed id -1186049 with variant 0, while 1/4 and 2/5 pass
                // a mipmap template with variant 1; buildImagePath uses these values only when
                // bgType is 0.
                imagePath = buildImagePath(-1186049, 0, config);
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, imagePath, context, config.bgType);
                break;
            case 1:
            case 4:
                templateId = R.mipmap.solid_01;
                imagePath = buildImagePath(templateId, 1, config);
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, imagePath, context, config.bgType);
                break;
            case 2:
            case 5:
                templateId = R.mipmap.solid_02;
                imagePath = buildImagePath(templateId, 1, config);
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, imagePath, context, config.bgType);
                break;
            case 6:
            case 7:
            case 11:
                // Each drawn card first gets its background from buildImagePath(-1, 2, ...) and
                // createBackground, then has the card rendered on top at the same size.
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = PosterCardRenderer.drawCountdownPoster(imageWidth, imageHeight, bitmap, context,
                        config.mainFontColor, config.titleColor, createTextPaint(config.typefacePath), config.title, calendar);
                break;
            case 8:
            case 9:
            case 12:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = CalendarCardRenderer.drawCalendarCard(imageWidth, imageHeight, bitmap, context,
                        config.mainFontColor, true, createTextPaint(config.typefacePath), config.title, calendar);
                break;
            case 10:
            case 13:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = HolidayCardRenderer.drawNewYearCountdownCard(imageWidth, imageHeight, bitmap, context,
                        config.mainFontColor, createTextPaint(config.typefacePath), config.title, calendar);
                break;
            case 14:
            case 15:
            case 16:
                // pics holds '@'-separated picture paths, one flipper page each, and must be
                // non-null for these types.
                String[] picArray = config.pics.split("@");
                // flipInterval is stored in seconds and ViewFlipper takes milliseconds, so a
                // stored 3 becomes 3000.
                views.setInt(R.id.flipper, "setFlipInterval", config.flipInterval * 1000);
                // Old pages are cleared first so that a redraw does not append a second copy of
                // every picture.
                views.removeAllViews(R.id.flipper);
                bitmap = null;
                for (String picPath : picArray) {
                    AdHelper.getScreenWidth(context);
                    AdHelper.getScreenHeight(context);
                    // Each picture is scaled to the widget image size and rounded with a 10 dp
                    // radius before becoming its own page.
                    bitmap = ImageLoader.roundBitmap(BitmapFactoryHelper.scaleBitmap(imageWidth, imageHeight,
                            BitmapFactoryHelper.decodeBitmap(picPath, context)), AdHelper.dpToPx(context, 10), -1, -1.0f);
                    RemoteViews itemViews = new RemoteViews(context.getPackageName(), 2131493039);
                    itemViews.setImageViewBitmap(R.id.image, bitmap);
                    views.addView(R.id.flipper, itemViews);
                }
                break;
            case 17:
            case 23:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = PosterCardRenderer.drawAnniversaryPoster(imageWidth, imageHeight, bitmap, context, config.mainFontColor, 0, config.title, calendar);
                break;
            case 18:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = PosterCardRenderer.drawAnniversaryPoster(imageWidth, imageHeight, bitmap, context, config.mainFontColor, 1, config.title, calendar);
                break;
            case 19:
            case 24:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = DateCardRenderer.drawCalendarCard(imageWidth, imageHeight, bitmap, context, 0, config.title, calendar);
                break;
            case 20:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = DateCardRenderer.drawCalendarCard(imageWidth, imageHeight, bitmap, context, 1, config.title, calendar);
                break;
            case 21:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = HolidayCardRenderer.drawAnniversaryCard(imageWidth, imageHeight, bitmap, context,
                        config.mainFontColor, createTextPaint(config.typefacePath), 0, config.bgType == 0, config.title, calendar);
                break;
            case 22:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = HolidayCardRenderer.drawAnniversaryCard(imageWidth, imageHeight, bitmap, context,
                        config.mainFontColor, createTextPaint(config.typefacePath), 1, config.bgType == 0, config.title, calendar);
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                // isLocal 1 means the widget follows the device location; any other value uses the
                // stored lat, lon and city as they are.
                if (config.isLocal == 1) {
                    // Fine and background location must both be granted; if either is missing, the
                    // code uses the fixed coordinates below.
                    boolean hasLocationPermission = ActivityNavigator.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            && ActivityNavigator.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION");
                    if (hasLocationPermission) {
                        // Drawing continues in LocationWidgetUpdater with the sizes, config and
                        // views, and break skips the direct weather request below.
                        BitmapFactoryHelper.requestLocation(TencentLocationManager.getInstance(context), new LocationWidgetUpdater(imageWidth, imageHeight, config, views, context, widgetManager));
                        break;
                    }
                    // Without location permission fall back to a fixed city
                    config.lat = "39.928353";
                    config.lon = "116.416357";
                    config.city = "北京";
                }
                // Reached when isLocal is not 1 and when location permission is missing.
                requestWeather(config, imageWidth, imageHeight, views, context, widgetManager);
                break;
            case 31:
            case 32:
            case 33:
            case 34:
                // These lunar widgets use today's date, not config.date.
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                int day = now.get(Calendar.DAY_OF_MONTH);
                try {
                    // Builds a yyyyMMdd string; Calendar.MONTH is 0-based, so month 0 and day 5
                    // become "01" and "05" after padding.
                    int[] lunarDate = DateFormatConstants.toLunarDate(year + String.format("%02d", month + 1) + String.format("%02d", day));
                    long[] lunar = DateFormatConstants.toLunarParts(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day);
                    // The two keys passed to load are derived from lunar[4] and lunar[5]; for
                    // example, lunar[5] = 70 and lunar[4] = 5 give (70 - 3) % 12 = 7 and 70 % 60 =
                    // 10. The result goes to LunarWidgetUpdater, which draws it.
                    LunarDatabase.getInstance().load(context, (lunar[5] - (lunar[4] - 2L) % 12L) % 12L, lunar[5] % 60L, 1, null, null, new LunarWidgetUpdater(config, lunarDate, views, imageWidth, imageHeight, context, widgetManager));
                    break;
                } catch (Exception ignored) {
                    break;
                }
            case 35:
            case 36:
            case 37:
            case 38:
                AdHelper.dpToPx(context, 100);
                Bitmap resultBitmap = null;
                Bitmap secondBitmap = null;
                Bitmap firstBitmap = null;
                // pics holds two '@'-separated paths, with the literal "null" for an empty slot,
                // so it needs at least two parts; path 0 becomes secondBitmap and path 1 becomes
                // firstBitmap.
                if (config.pics != null) {
                    String[] picPaths = config.pics.split("@");
                    if (!"null".equals(picPaths[0])) {
                        secondBitmap = BitmapFactoryHelper.decodeBitmap(picPaths[0], context);
                    }
                    if (!"null".equals(picPaths[1])) {
                        firstBitmap = BitmapFactoryHelper.decodeBitmap(picPaths[1], context);
                    }
                }
                // Types 35, 37 and 38 pass the pair as first then second, while 36 passes second
                // then first.
                switch (config.type) {
                    case 35:
                        resultBitmap = IconCardsAndUtils.createWeatherIconBitmap(imageWidth, imageHeight, firstBitmap, secondBitmap, context);
                        views.setImageViewBitmap(R.id.calendarTimerLayout, resultBitmap);
                        break;
                    case 36:
                        resultBitmap = IconCardsAndUtils.createDualCircleBitmap(imageWidth, imageHeight, secondBitmap, firstBitmap, context);
                        views.setImageViewBitmap(R.id.calendarTimerLayout, resultBitmap);
                        break;
                    case 37:
                        resultBitmap = DateCardRenderer.drawPairedImages(imageWidth, imageHeight, firstBitmap, secondBitmap, context);
                        views.setImageViewBitmap(R.id.calendarTimerLayout, resultBitmap);
                        break;
                    case 38:
                        resultBitmap = WidgetCardRenderer.drawDualPhotoWidget(imageWidth, imageHeight, firstBitmap, secondBitmap, context);
                        views.setImageViewBitmap(R.id.calendarTimerLayout, resultBitmap);
                        break;
                }
                // These types update the widget here and leave bitmap null, so the shared update
                // at the end is skipped.
                widgetManager.updateAppWidget(config.widgetId, views);
                break;
            case 39:
            case 40:
                // The text is the "joke" key of the "user" preferences and is null if it was never
                // saved; formatText receives it as is.
                String cachedJoke = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("joke", null);
                // Type 39 draws the text vertically and type 40 draws it as a text card, each over
                // a background from buildImagePath.
                if (config.type == 39) {
                    resultBitmap = DateCardRenderer.drawVerticalText(imageWidth, imageHeight,
                            BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType), context,
                            BitmapFactoryHelper.formatText(cachedJoke), createTextPaint(config.typefacePath), config.mainFontColor);
                    views.setImageViewBitmap(R.id.calendarTimerLayout, resultBitmap);
                } else if (config.type == 40) {
                    resultBitmap = CalendarCardRenderer.drawTextCard(imageWidth, imageHeight,
                            BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType), context,
                            BitmapFactoryHelper.formatText(cachedJoke), createTextPaint(config.typefacePath), config.mainFontColor);
                    views.setImageViewBitmap(R.id.calendarTimerLayout, resultBitmap);
                }
                widgetManager.updateAppWidget(config.widgetId, views);
                break;
            case 41:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                // A stored color of 0 means unset and is replaced by opaque black, or white for
                // type 43, because 0 in ARGB would be fully transparent text.
                views.setInt(R.id.day_text, "setTextColor", config.mainFontColor == 0 ? 0xFF000000 : config.mainFontColor);
                bitmap = WidgetCardRenderer.drawCalendarWidget(imageWidth, imageHeight, bitmap, context, config.mainFontColor, createTextPaint(config.typefacePath));
                break;
            case 42:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                views.setInt(R.id.day_text, "setTextColor", config.mainFontColor == 0 ? 0xFF000000 : config.mainFontColor);
                bitmap = IconCardsAndUtils.createCalendarBitmap(imageWidth, imageHeight, bitmap, context, config.mainFontColor, createTextPaint(config.typefacePath));
                break;
            case 43:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                views.setInt(R.id.day_text, "setTextColor", config.mainFontColor == 0 ? 0xFFFFFFFF : config.mainFontColor);
                bitmap = HolidayCardRenderer.drawLunarDateCard(imageWidth, imageHeight, bitmap, context, config.mainFontColor, createTextPaint(config.typefacePath));
                break;
            case 44:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = WidgetCardRenderer.drawStatusWidget(imageWidth, context, bitmap);
                break;
            case 45:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = HomeWeatherCardRenderer.drawHomeCard(imageWidth, imageHeight, context, bitmap);
                break;
            case 46:
                bitmap = BitmapFactoryHelper.createBackground(imageWidth, imageHeight, buildImagePath(-1, 2, config), context, config.bgType);
                bitmap = DateCardRenderer.drawStatusPanel(imageWidth, context, bitmap);
                break;
        }

        // Only types that set bitmap reach this update; the asynchronous types and the types that
        // updated earlier leave it null.
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.calendarTimerLayout, bitmap);
            widgetManager.updateAppWidget(config.widgetId, views);
        }
    }

    /**
     * Builds an anti-aliased paint with the saved font file, or the default typeface when no path
     * is stored.
     */
    public static Paint createTextPaint(String path) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(path == null ? Typeface.DEFAULT : Typeface.createFromFile(path));
        return paint;
    }

    /**
     * Maps bgType to the background spec given to createBackground. bgType 0 gives
     * "baseId@variant", for example -1 and 2 give "-1@2". bgType 2 gives the stored pics string,
     * and 1 or any other value gives null.
     */
    public static String buildImagePath(int baseId, int variant, WidgetConfig config) {
        switch (config.bgType) {
            case 0:
                return baseId + "@" + variant;
            case 1:
                return null;
            case 2:
                return config.pics;
            default:
                return null;
        }
    }

    /**
     * loadWeatherData reports to BitmapWidgetUpdater, which draws and pushes the weather card once
     * data arrives.
     */
    public static void requestWeather(WidgetConfig config, int width, int height, RemoteViews views, Context context, AppWidgetManager widgetManager) {
        WeatherAndDrawHelpers.loadWeatherData(context, config.lat, config.lon, config.city,
                new BitmapWidgetUpdater(config, width, height, context, views, widgetManager));
    }

    /**
     * The widget id as request code keeps a separate PendingIntent, with its own extras, for each
     * widget.
     */
    public PendingIntent buildClickIntent(Context context, int widgetId, int widgetShape) {
        Intent intent2 = new Intent(context, getClass());
        intent2.setAction("com.bqt.test.mywidget.onclick");
        intent2.putExtra("widget_id", widgetId);
        intent2.putExtra("widget_size", widgetShape);
        return PendingIntent.getBroadcast(context, widgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.bqt.test.mywidget.onclick".equals(intent.getAction())) {
            Intent choseIntent = new Intent(context, WidgetChoseActivity.class);
            choseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Missing extras default to 0.
            choseIntent.putExtra("widget_id", intent.getIntExtra("widget_id", 0));
            choseIntent.putExtra("widget_size", intent.getIntExtra("widget_size", 0));
            context.startActivity(choseIntent);
        }
    }
}
