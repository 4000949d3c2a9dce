/*
 * Builds the bitmaps that home-screen widgets show, and loads each widget's stored settings.
 * loadWidget reads one row of the "widget1" table into a WidgetConfig. Each draw method creates an
 * ARGB_8888 bitmap of the requested size. It paints the caller's cover image or a fallback fill,
 * then places decoded resource images and text at positions derived as fractions of the widget
 * size. All draw methods except the two-photo card finish by passing the bitmap through
 * ImageLoader.roundBitmap; getDrawable is a standalone helper that resolves a drawable from a
 * styled attribute.
 */
package app.calendar.widget.render;

import static app.calendar.widget.render.WeatherAndDrawHelpers.drawScaledBitmap;
import static app.calendar.widget.render.WeatherAndDrawHelpers.drawSwitchRow;
import static app.calendar.widget.render.IconCardsAndUtils.getChineseWeekday;
import static app.calendar.widget.render.WeatherAndDrawHelpers.getLunarDate;
import static app.calendar.widget.render.WeatherAndDrawHelpers.getSquareBitmaps;
import static app.calendar.widget.render.IconCardsAndUtils.parseWeatherJson;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.lunar.query.DateFormatConstants;
import app.widget.util.BitmapFactoryHelper;
import app.widget.model.DailyForecast;
import app.widget.model.WeatherInfo;
import app.widget.model.WidgetConfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import java.util.Calendar;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WidgetCardRenderer {
    public static boolean enabled;




  /**
   * 获取桌面小组件配置信息
   */
  public static WidgetConfig loadWidget(int widgetId){
    // Reads through the application cache manager's readable database; the widget id is appended
    // directly into the selection string, and only the first matching row is ever used.
    SQLiteDatabase sqLiteDatabase = MyLocalApp.getCacheManager().getReadableDatabase();
    Cursor query = sqLiteDatabase.query("widget1", null, "widgetId = " + widgetId, null, null, null,
        null);
    // A fresh cursor sits before the first row, so moveToNext lands on the first match; with no
    // match the cursor is closed and null is returned, so callers must handle null.
    if (query.moveToNext()) {
      WidgetConfig widgetConfig = new WidgetConfig();

      widgetConfig.id = query.getInt(query.getColumnIndex("id"));

      widgetConfig.dbid = query.getInt(query.getColumnIndex("dbid"));

      widgetConfig.type = query.getInt(query.getColumnIndex("type"));

      widgetConfig.bgType = query.getInt(query.getColumnIndex("bgType"));

      widgetConfig.shape = query.getInt(query.getColumnIndex("shape"));

      widgetConfig.widgetId = query.getInt(query.getColumnIndex("widgetId"));

      widgetConfig.flipInterval = query.getInt(query.getColumnIndex("flipInterval"));

      widgetConfig.isLocal = query.getInt(query.getColumnIndex("isLocal"));

      widgetConfig.titleColor = query.getInt(query.getColumnIndex("titleColor"));

      widgetConfig.mainFontColor = query.getInt(query.getColumnIndex("mainFontColor"));

      widgetConfig.autoStart = query.getInt(query.getColumnIndex("autoStart"));

      // Unlike the integer columns above, date and typefaceSize are read as longs.
      widgetConfig.date = query.getLong(query.getColumnIndex("date"));

      widgetConfig.typefaceSize = query.getLong(query.getColumnIndex("typefaceSize"));

      widgetConfig.typefacePath = query.getString(query.getColumnIndex("typefacePath"));

      widgetConfig.title = query.getString(query.getColumnIndex("title"));

      widgetConfig.pics = query.getString(query.getColumnIndex("pics"));

      widgetConfig.city = query.getString(query.getColumnIndex("city"));

      widgetConfig.lat = query.getString(query.getColumnIndex("lat"));

      widgetConfig.lon = query.getString(query.getColumnIndex("lon"));

      // The cursor is closed on both the found and not-found paths before returning.
      query.close();
     return widgetConfig;
    }
    query.close();
    return null;
  }


  /**
   * 画日历卡片
   */
  public static Bitmap drawCalendarWidget(int widgetWidth, int widgetHeight, Bitmap coverBmp,
      Context context, int textColor, Paint paint) {
    // A caller-supplied Paint is reused and left with this method's color and text size, so
    // callers sharing it should reset those afterwards.
    Bitmap newBmp = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBmp);
    // 抗锯齿
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(pfd);
    if (paint == null) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // Two resource images are decoded on every call: the upper card face and the strip drawn
    // beneath it.
    Bitmap halfCard = AdHelper.decodeRawBitmap(context,2131558517);
    Bitmap bottomCard = AdHelper.decodeRawBitmap(context,2131558518);

    // 画封面
    if(coverBmp == null){
      canvas.drawColor(0xfffffcfa);
    } else {
      RectF rectF = new RectF(0, 0, widgetWidth, widgetHeight);
      // A null source rect draws the whole cover stretched to the widget rect, so its aspect ratio
      // is not kept.
      canvas.drawBitmap(coverBmp, null, rectF, null);
    }

    int round = AdHelper.dpToPx(context,10);

    // A color of 0 (fully transparent) is treated as unset and replaced with opaque black.
    if (textColor == 0) {
      textColor = 0xff000000;
    }
    paint.setColor(textColor);

    Calendar calendar = Calendar.getInstance();
    // 当天日期
    String monthAndDate = String.format("%02d月%02d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    // 星期
    String[] weekOfDays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
    // that starts with Sunday's character.
    String weekDay = "星期" + weekOfDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    String lunarAndAnimal = DateFormatConstants.getLunarYear(calendar.get(Calendar.YEAR)) + "年  " + getLunarDate();

    // Card sizes scale from the height alone; for widgetHeight 200 the margin is 14, the card is
    // 118 tall and 192.34 wide, and the strip is about 54.8 tall.
    float margin = widgetHeight * 0.07f;
    float halfCardHeight = widgetHeight * 0.59f;
    float halfCardWidth = halfCardHeight * 1.63f;
    float halfCardDistance = halfCardWidth/3.51f;

    RectF halfCardRectF = new RectF();
    halfCardRectF.left = (widgetWidth/2f) - (halfCardWidth/2f);
    halfCardRectF.right = halfCardRectF.left + halfCardWidth;

    // The card and strip are centered vertically as one block; with the numbers above, top = 100 -
    // (118 + 54.8) / 2 ≈ 13.6.
    halfCardRectF.top = (widgetHeight/2f) - ((halfCardHeight+halfCardDistance)/2f);
    halfCardRectF.bottom = halfCardRectF.top+halfCardHeight;
    // 画上半张卡片
    canvas.drawBitmap(halfCard, null,halfCardRectF,null);

    float dateTextSize = widgetHeight*0.08f;
    paint.setTextSize(dateTextSize);
    float[] metrices1 = BitmapFactoryHelper.measureText(monthAndDate, paint);
    // The date sits two margins in from the card's left edge; its baseline is one margin below the
    // top, shifted by measured metrics [1] and [2].
    canvas.drawText(monthAndDate,halfCardRectF.left+(margin*2),halfCardRectF.top+margin+metrices1[1]- metrices1[2], paint);

    float[] metrices3 = BitmapFactoryHelper.measureText(weekDay, paint);
    // Subtracting the measured width (metrics[0]) from the inset right edge right-aligns the
    // weekday.
    canvas.drawText(weekDay,halfCardRectF.right-(margin*2)-metrices3[0],halfCardRectF.top+margin+metrices3[1]- metrices3[2], paint);



    //下半卡片
    float[] metrices2 = BitmapFactoryHelper.measureText(lunarAndAnimal, paint);
    // The same rect is reused for the strip, which starts exactly at the card's bottom edge and is
    // halfCardDistance tall.
    halfCardRectF.top = halfCardRectF.bottom;
    halfCardRectF.bottom = halfCardRectF.top+ halfCardDistance;
    canvas.drawBitmap(bottomCard,null, halfCardRectF,null);

    // The lunar text is centered horizontally on the strip using half its measured width, at the
    // same text size as the date.
    canvas.drawText(lunarAndAnimal,halfCardRectF.centerX()-(metrices2[0]/2f),halfCardRectF.centerY()+metrices2[1]*0.4f- metrices2[2], paint);

    // Corners are rounded with a 10 dp radius, a translucent black color and half a dp as the
    // remaining arguments.
    return ImageLoader.roundBitmap(newBmp,round,
        0x30000000,((float)AdHelper.dpToPx(context,1))*0.5f);

  }

  /**
   * 手机状态自定义小组件
   */
  public static Bitmap drawStatusWidget(int widgetSize, Context context, Bitmap coverBmp) {
    // The status card is always square, with every length a fraction of widgetSize.
    Bitmap newBmp = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBmp);
    // 抗锯齿
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(pfd);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 画封面
    if(coverBmp == null){
      canvas.drawColor(0xfff4f5fb);
    } else {
      RectF rectF = new RectF(0, 0, widgetSize, widgetSize);
      canvas.drawBitmap(coverBmp, null, rectF, null);
    }
    int round = AdHelper.dpToPx(context,10);

    // Five resource images are decoded on each call; dayBg backs both upper tiles and signalBg
    // backs both middle tiles.
    Bitmap dayBg = AdHelper.decodeRawBitmap(context,2131558510);
    Bitmap signalBg = AdHelper.decodeRawBitmap(context,2131558508);
    Bitmap cellularIcon = AdHelper.decodeRawBitmap(context,2131558512);
    Bitmap wifiIcon = AdHelper.decodeRawBitmap(context,2131558511);
    Bitmap batteryBg = AdHelper.decodeRawBitmap(context,2131558509);



    // For widgetSize 300, the upper tiles are 122.4 square, the middle row is 60.3 tall and the
    // battery bar is 42.6 tall.
    float widthAndHeight = widgetSize*0.408f;;
    float storageAndSignalHeigth = widgetSize *0.201f;;
    float batteryHeight = widgetSize *0.142f;
    RectF leftRectF = new RectF();
    RectF rightOffRectF = new RectF();
    RectF storageRectF = new RectF();

    // Ldistance splits leftover width into three gaps around two tiles: (300 - 244.8) / 3 = 18.4.
    // Rdistance splits leftover height into four gaps around three rows: (300 - 122.4 - 60.3 -
    // 42.6) / 4 ≈ 18.675.
    float Ldistance = (widgetSize-(widthAndHeight*2))/3f;
    float Rdistance = (widgetSize-widthAndHeight-storageAndSignalHeigth-batteryHeight)/4f;

    leftRectF.left = Ldistance;
    leftRectF.top = Rdistance;
    leftRectF.right = leftRectF.left+widthAndHeight;
    leftRectF.bottom = leftRectF.top + widthAndHeight;

    //画日期背景
    drawScaledBitmap(leftRectF, widgetSize*0.02f, dayBg, canvas);
    //画日期文字
    paint.setColor(0xff000000);
    // Both text sizes are measured before drawing, because the day number and weekday are centered
    // together as a single run.
    paint.setTextSize(widgetSize*0.15f);
    Calendar calendar = Calendar.getInstance();
    String date = String.format("%02d", calendar.get(Calendar.DATE));
    String week = getChineseWeekday();
    String yearAndMonth = String.format("%d年%02d月", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    String formatStorageUs = AdHelper.formatFileSize(BitmapFactoryHelper.getAvailableStorage(context));
    String battery = "电量：" + BitmapFactoryHelper.getBatteryLevel(context)+"%";


    float[] metrices = BitmapFactoryHelper.measureText(date, paint);

    paint.setTextSize(widgetSize*0.06f);
    float[] metrices1 = BitmapFactoryHelper.measureText(week, paint);
    float[] metrices2 = BitmapFactoryHelper.measureText(yearAndMonth, paint);

    paint.setTextSize(widgetSize*0.15f);
    // The run starts at centerX minus half the combined width; the weekday is then drawn at that
    // start plus the day number's width, on the same baseline.
    canvas.drawText(date, leftRectF.centerX() - ((metrices[0]+metrices1[0])/2), leftRectF.centerY(), paint);

    paint.setTextSize(widgetSize*0.06f);
    canvas.drawText(week, leftRectF.centerX() - ((metrices[0]+metrices1[0])/2)+metrices[0], leftRectF.centerY(), paint);

    // The year and month are centered on their own line, 0.1 × widgetSize below the tile's center.
    canvas.drawText(yearAndMonth, leftRectF.centerX() - (metrices2[0]/2), (leftRectF.centerY()+(widgetSize*0.1f)), paint);


    // The right tile starts one Ldistance after the left tile and shares its top and size.
    rightOffRectF.left = (leftRectF.width()+(Ldistance))+leftRectF.left;
    rightOffRectF.top = leftRectF.top;
    rightOffRectF.right = rightOffRectF.left+widthAndHeight;
    rightOffRectF.bottom = rightOffRectF.top+widthAndHeight;
    //画存储空间背景
    drawScaledBitmap(rightOffRectF,widgetSize*0.02f, dayBg, canvas);

    // The storage ring is inset 0.05 × widgetSize inside the right tile.
    RectF storageInnerBg = new RectF();
    storageInnerBg.left = (rightOffRectF.left+(widgetSize*0.05f));
    storageInnerBg.right = rightOffRectF.right-(widgetSize*0.05f);
    storageInnerBg.top = rightOffRectF.top+(widgetSize*0.05f);
    storageInnerBg.bottom = rightOffRectF.bottom-(widgetSize*0.05f);
    //画存储空间灰色底色
    paint.setColor(0xffe1e2eb);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(widgetSize*0.03f);
    // A full gray circle is drawn first as the track, and the colored arc is drawn over it.
    canvas.drawCircle(storageInnerBg.centerX(), storageInnerBg.centerY(), storageInnerBg.width()/2, paint);
    //画存储空间已用比例圆弧
    paint.setStrokeWidth(widgetSize*0.025f);
    paint.setColor(0xff5bd9be);
    // The arc starts at 270°, which is the top, and sweeps the used fraction of 360°. For example,
    // 128 total and 32 available give 96/128 = 0.75, a 270° sweep. The float cast makes the
    // division fractional.
    canvas.drawArc(storageInnerBg, 270, ((float) (BitmapFactoryHelper.getTotalStorage(context) - BitmapFactoryHelper.getAvailableStorage(context)) / BitmapFactoryHelper.getTotalStorage(context)) *360f, false, paint);


    // The paint still has the 0.06 text size from the date text, so this width matches the size
    // used to draw.
    float[] diskSpace = BitmapFactoryHelper.measureText(formatStorageUs, paint);
    paint.setTextSize(widgetSize*0.06f);
    // The style goes back to FILL, because the ring left it as STROKE, which would outline the
    // text.
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xff000000);
    canvas.drawText(formatStorageUs, rightOffRectF.centerX()- (diskSpace[0]/2), rightOffRectF.centerY(), paint);

    paint.setTextSize(widgetSize*0.05f);
    float[] freeSpace = BitmapFactoryHelper.measureText("内存剩余", paint);
    canvas.drawText("内存剩余", rightOffRectF.centerX()- (freeSpace[0]/2), rightOffRectF.centerY()+(widgetSize*0.07f), paint);



    // The second row starts one Rdistance below the date tile, since its top equals Rdistance; for
    // size 300 that is 18.675 + 122.4 + 18.675 ≈ 159.75. Each middle tile is twice the row height
    // wide.
    leftRectF.left = Ldistance;
    leftRectF.right = leftRectF.left+(storageAndSignalHeigth*2);
    leftRectF.top = leftRectF.bottom+leftRectF.top;
    leftRectF.bottom = leftRectF.top+storageAndSignalHeigth;

    //   画蜂窝
    drawScaledBitmap(leftRectF, widgetSize*0.02f, signalBg, canvas);
    // The switch state is passed as 1 or 0; connection type 1 is queried for the cellular tile and
    // 0 for the WiFi tile.
    drawSwitchRow(paint, widgetSize, canvas, "蜂窝", leftRectF, cellularIcon, BitmapFactoryHelper.isConnectionEnabled(context,1) ? 1 : 0);


    // The WiFi tile sits one Ldistance to the right of the cellular tile, on the same row.
    rightOffRectF.left = (leftRectF.width()+(Ldistance))+leftRectF.left;
    rightOffRectF.top = leftRectF.top;
    rightOffRectF.right = rightOffRectF.left+(storageAndSignalHeigth*2);
    rightOffRectF.bottom = rightOffRectF.top+storageAndSignalHeigth;
    //   画WiFi
    drawScaledBitmap(rightOffRectF, widgetSize*0.02f, signalBg, canvas);
      drawSwitchRow(paint,widgetSize, canvas, "WiFi", rightOffRectF, wifiIcon, BitmapFactoryHelper.isConnectionEnabled(context,0) ? 1 : 0);






    // The battery bar runs from the left gap to the WiFi tile's right edge, one Rdistance below
    // the middle row.
    leftRectF.left = Ldistance;
    leftRectF.right = rightOffRectF.right;
    leftRectF.top = leftRectF.bottom+(Rdistance);
    leftRectF.bottom = leftRectF.top+ batteryHeight;

    //画电池形状
    drawScaledBitmap(leftRectF, widgetSize*0.03f,batteryBg, canvas);

    // The rect is narrowed by 0.03 × widgetSize on each side so the fill stays inside the battery
    // outline.
    leftRectF.left = leftRectF.left+(widgetSize*0.03f);
    leftRectF.right = leftRectF.right-(widgetSize*0.03f);
    RectF batteryLevelRectF = new RectF();
    batteryLevelRectF.top = leftRectF.centerY()-(widgetSize*0.06f);
    // 底边按上移后的中心计算
    batteryLevelRectF.bottom = ((batteryLevelRectF.top+leftRectF.bottom)/2f)+(widgetSize*0.04f);
    batteryLevelRectF.left = leftRectF.left;
    batteryLevelRectF.right = leftRectF.right;

    paint.setColor(0xff5bd9be);
    float radius = batteryLevelRectF.width();
    // The fill width is the battery percentage of the inner width; at 50% the fill covers half of
    // it.
    batteryLevelRectF.right = BitmapFactoryHelper.getBatteryLevel(context)/100f * radius + batteryLevelRectF.left;
    // A fill that is positive but narrower than it is tall is widened to a square, so the rounded
    // corners of radius height form a full cap; a 0% level stays empty.
    if ((batteryLevelRectF.width()) < (batteryLevelRectF.height())) {
      if(batteryLevelRectF.width() > 0){
        batteryLevelRectF.right = batteryLevelRectF.left+(batteryLevelRectF.height());
      }
    }
    canvas.drawRoundRect(batteryLevelRectF,batteryLevelRectF.height(),batteryLevelRectF.height(),paint);

    paint.setColor(0xff000000);
    // The label uses the 0.05 text size still set from the storage caption, and is drawn inside
    // the fill's left end.
    canvas.drawText(battery, batteryLevelRectF.left+ (widgetSize*0.03f), batteryLevelRectF.centerY()+ (widgetSize*0.02f), paint);

    // The status card is rounded with a 10 dp radius, with white and -1 as the remaining
    // arguments.
    return ImageLoader.roundBitmap(newBmp, round,0xffffffff,-1.0f);
  }


  /**
   * 传入两张图片，画上下拼接图像
   */
  public static Bitmap drawDualPhotoWidget(int widgetWidth, int widgetHeight, Bitmap coverBmpFirst, Bitmap coverBmpSecond, Context context) {

    // getSquareBitmaps returns two bitmaps that replace both inputs before any drawing.
    Bitmap[] bitmaps = getSquareBitmaps(coverBmpFirst, coverBmpSecond, context);

    coverBmpFirst = bitmaps[0];
    coverBmpSecond = bitmaps[1];

    Bitmap newBmp = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBmp);
    // 抗锯齿
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(pfd);

    Bitmap photo_bg = AdHelper.decodeRawBitmap(context,2131558554);
    Bitmap photo_frames = AdHelper.decodeRawBitmap(context,2131558547);


    RectF rectF = new RectF(0, 0, widgetWidth, widgetHeight);
    // The background image is stretched over the whole widget.
    canvas.drawBitmap(photo_bg, null, rectF, null);

    RectF rectfrist = new RectF();
    // Both photo slots are squares whose side is 0.38 of the width; for a 400 × 400 widget the
    // slot is 152 wide at left 126, with the upper slot at top 48.
    float uniformSize = widgetWidth * 0.38f;
    rectfrist.left = widgetWidth * 0.315f;
    rectfrist.right = rectfrist.left + uniformSize;
    rectfrist.top = widgetHeight * 0.12f;
    rectfrist.bottom = rectfrist.top + uniformSize;

    // The second photo goes in the upper slot and the first photo in the lower one; each is
    // rounded with its own width as the radius argument.
    coverBmpSecond = ImageLoader.roundBitmap(coverBmpSecond, coverBmpSecond.getWidth(), -1, -1.0f);

    canvas.drawBitmap(coverBmpSecond, null, rectfrist, null);

    // Moving down by 0.39 of the height puts the lower slot at top 204 in the 400 × 400 example.
    rectfrist.offset(0f, widgetHeight * 0.39f);

    coverBmpFirst = ImageLoader.roundBitmap(coverBmpFirst, coverBmpFirst.getWidth(), -1, -1.0f);

    canvas.drawBitmap(coverBmpFirst, null, rectfrist, null);



    RectF frames = new RectF();
    frames.left = widgetWidth * 0.15f;
    frames.right = frames.left + (widgetWidth * 0.25f);
    frames.top = widgetHeight * 0.3f;
    // The frame's height is its width divided by 0.91, which keeps that aspect for the frame
    // image.
    frames.bottom = frames.top + ((widgetWidth * 0.25f) / 0.91f);

    canvas.drawBitmap(photo_frames, null, frames, null);

    // save and restore limit the 230° rotation about the center to the second frame; that frame's
    // offset is applied in the rotated coordinates.
    canvas.save();
    int x = widgetWidth/2;
    int y = widgetHeight/2;
    canvas.rotate(230f, x, y);
    frames.offset(0f, widgetHeight * 0.20f);
    canvas.drawBitmap(photo_frames, null, frames, null);
    canvas.restore();
    // Unlike the other cards, this bitmap is returned without rounded corners.
    return newBmp;

  }


  /**
   * 画桌面天气组件
   */
  public static Bitmap drawWeatherCard2(int widgetWidth, int widgetHeight, Bitmap coverBmp, Context context, int textColor, int showType, DailyForecast forecast, WeatherInfo weatherInfo, Paint paint) {
    // The whole body sits in a try, so any failure, including bad JSON or icon indices, makes the
    // method return null.
    try {

      if (textColor == 0) {
        // A text color of 0 is treated as unset and becomes opaque white.
        textColor = 0xffffffff;
      }
      Bitmap newBmp = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(newBmp);
      // 抗锯齿
      PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
              Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      canvas.setDrawFilter(pfd);
      if (paint == null) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      }

      // 画封面
      if(coverBmp == null){
        // Without a cover, a vertical gradient is painted through the paint's shader.
        paint.setShader(new LinearGradient(0, 0, 0, widgetHeight, new int[]{0xff480f7d,0xff180733}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(new RectF(0, 0, widgetWidth, widgetHeight), paint);
      } else {
        RectF rectF = new RectF(0, 0, widgetWidth, widgetHeight);
        canvas.drawBitmap(coverBmp, null, rectF, null);
      }



      // icon must parse as an integer that is a valid index into resIdsFirst. Otherwise the
      // exception is caught at the end and the method returns null.
      Bitmap weatherIcon = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(weatherInfo.icon))]);
      Bitmap map_location_city = AdHelper.decodeRawBitmap(context,2131558549);

      // The shader is cleared here; otherwise all later text would be filled with the gradient
      // instead of the text color.
      paint.setShader(null);

      Calendar calendar = Calendar.getInstance();

      // The short date is formatted as two-digit month/day, for example 06/02.
      String executor = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));

      parseWeatherJson(forecast.day1);

          String cityWeather = weatherInfo.city;
          String temperature = weatherInfo.temperature+"°";
          String time =executor+"  星期"+(new String[]{"日", "一", "二", "三", "四", "五","六",})[calendar.get(Calendar.DAY_OF_WEEK) - 1];
          String weatherDesc = weatherInfo.condition;





      RectF rectF = new RectF();
      float margin;

      // showType 0 draws a centered single-day layout; any other value draws the current day plus
      // three forecast tiles.
      if (showType == 0) {
        margin = widgetHeight * 0.07f;
        paint.setColor(textColor);
        paint.setTextSize(widgetHeight * 0.1f);

        float[] cityBounds = BitmapFactoryHelper.measureText(cityWeather, paint);
        rectF.top = margin;
        float temp = widgetWidth * 0.13f;
        // The location icon, 0.13 of the width square, and the city name are centered together;
        // the icon's left edge is the center minus half their combined width.
        rectF.left = (widgetWidth/2)-((cityBounds[0]+temp))/2;
        rectF.right = rectF.left + temp;
        rectF.bottom = rectF.top + temp;
        // A failed draw here makes this method return null directly, without rounding.
        try {
          canvas.drawBitmap(map_location_city,null,rectF,null);
        } catch (Exception e) {
          return null;
        }

        // The city name starts at the icon's right edge and is vertically centered on it.
        canvas.drawText(cityWeather,rectF.right, rectF.centerY()+(cityBounds[1]/2)- cityBounds[2], paint);

        float dimens = widgetHeight*0.35f;

        // The weather icon is 0.35 of the height square, bottom at 0.6 of the height, horizontally
        // centered.
        rectF.bottom = widgetHeight * 0.6f;
        rectF.top = rectF.bottom-dimens;
        rectF.left = widgetWidth * 0.5f - dimens / 2f;
        rectF.right = rectF.left + dimens;
        try {
          canvas.drawBitmap(weatherIcon, null, rectF, null);
        } catch (Exception e) {
          return null;
        }

        float[] timeBounds = BitmapFactoryHelper.measureText(time, paint);
        // The date line's baseline sits 1.8 margins above the bottom, using the 0.1 × height size.
        canvas.drawText(time,(widgetWidth/2)-(timeBounds[0]/2), (widgetHeight -(margin*1.8f)) + (timeBounds[1]/2)- timeBounds[2], paint);

        paint.setTextSize(widgetHeight * 0.18f);
        float[] temperatureBounds = BitmapFactoryHelper.measureText(temperature, paint);
        // The temperature is measured before bold is switched on, so its centering uses the
        // regular-weight width.
        paint.setFakeBoldText(true);
        canvas.drawText(temperature,(widgetWidth/2)-(temperatureBounds[0]/2), (widgetHeight -(margin*4.3f)) + (temperatureBounds[1]/2)- temperatureBounds[2], paint);
      } else {


        // Each parsed forecast supplies the "icon" and "temp" strings used below; day2 through
        // day4 fill the three bottom tiles.
        JSONObject json3_1 = parseWeatherJson(forecast.day2);
        JSONObject json3_6 = parseWeatherJson(forecast.day3);
        JSONObject json3_9 = parseWeatherJson(forecast.day4);
            float dimens = widgetWidth * 0.03f;

            paint.setColor(textColor);
            paint.setTextSize(widgetHeight * 0.1f);

            float iconSize = widgetHeight * 0.13f;
            rectF.top = dimens;
            rectF.left = dimens;
            rectF.right = rectF.left + iconSize;
            rectF.bottom = rectF.top + iconSize;
            canvas.drawBitmap(map_location_city, null, rectF, null);
            float[] cityBounds = BitmapFactoryHelper.measureText(cityWeather, paint);
            canvas.drawText(cityWeather, rectF.right,
                    rectF.centerY() + (cityBounds[1] / 2f) - cityBounds[2], paint);

            // The date and weekday follow the city on the same line, after a separator.
            String s01 = "  |  ".concat(time);

            canvas.drawText(s01, rectF.right + cityBounds[0],
                    rectF.centerY() + (cityBounds[1] / 2) - cityBounds[2], paint);


            float dim = widgetHeight * 0.35f;
            rectF.top = widgetHeight * 0.45f - dim / 2f;
            rectF.left = dimens;
            rectF.right = rectF.left + dim;
            // The large icon is drawn slightly shorter than wide, at dim / 1.05.
            rectF.bottom = rectF.top + dim / 1.05f;
            canvas.drawBitmap(weatherIcon, null, rectF, null);

            paint.setTextSize(widgetHeight * 0.2f);
            paint.setFakeBoldText(true);
            // The temperature and condition are drawn as one bold string to the right of the large
            // icon.
            float[] temperatureBounds = BitmapFactoryHelper.measureText("  " + temperature + "  " + weatherDesc, paint);
            String s1 = "  " + temperature + "  " + weatherDesc;
            canvas.drawText(s1, rectF.right, rectF.centerY() + (temperatureBounds[1] /2) - temperatureBounds[2], paint);



            // The bottom row holds three forecast tiles whose icons are 0.25 of the height wide;
            // the row's bottom edge sits one inset above the widget's bottom.
            float dimm = widgetHeight * 0.25f;
            rectF.bottom = widgetHeight - dimens;
            rectF.left = dimens;
            rectF.right = rectF.left + dimm;
            rectF.top = rectF.bottom - (dimm / 1.05f);


            Bitmap bitmap = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(json3_1.getString("icon")))]);
            canvas.drawBitmap(bitmap, null, rectF, null);
            paint.setTextSize(widgetHeight * 0.07f);

            paint.setFakeBoldText(false);
            // A fixed sample date is measured so that spacing uses a constant width, independent
            // of the real dates.
            float[] dateBounds = BitmapFactoryHelper.measureText("  06/02", paint);
            // Each tile shows its label above the icon's center line and its temperature below, at
            // five times metrics[2].
            canvas.drawText("  明天", rectF.right, rectF.centerY() - dateBounds[2], paint);
            String s = "  " + json3_1.getString("temp") + "°";
            canvas.drawText(s, rectF.right, rectF.centerY()+ (dateBounds[2]*5), paint);

            // width is the horizontal space left after both insets and the first icon; each of the
            // next two tiles shifts right by (width - sample width) / 2.
            float width = (widgetWidth - (dimens * 2f)) - dimm;

            rectF.offset((width - dateBounds[0]) /2f, 0);
            bitmap = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(json3_6.getString("icon")))]);
            canvas.drawBitmap(bitmap, null, rectF, null);

           // The first tile is labeled tomorrow, so this tile is two days ahead; Calendar rolls
           // months over, so June 30 becomes 07/02.
           calendar.add(Calendar.DATE, 2);

            String secondDate = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));
            canvas.drawText("  "+secondDate, rectF.right, rectF.centerY() - dateBounds[2], paint);

            canvas.drawText("  " + json3_6.getString("temp") + "°", rectF.right, rectF.centerY()+ (dateBounds[2]*5), paint);

            rectF.offset((width - dateBounds[0]) /2f, 0);
            bitmap = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(json3_9.getString("icon")))]);
            canvas.drawBitmap(bitmap, null, rectF, null);


           // The third tile is one day further ahead, three days after today.
           calendar.add(Calendar.DATE, 1);

            String thirdDate = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));
            canvas.drawText("  "+thirdDate, rectF.right, rectF.centerY() - dateBounds[2], paint);

            canvas.drawText("  " + json3_9.getString("temp") + "°", rectF.right, rectF.centerY()+ (dateBounds[2]*5), paint);

      }



      // Either layout is rounded with a 10 dp radius, with white and -1 as the remaining
      // arguments.
      return ImageLoader.roundBitmap(newBmp,AdHelper.dpToPx(context,10),
              0xffffffff,-1.0f);
    } catch (Exception e) {}
    return null;


  }


  /**
   * 读取样式属性中的 Drawable，资源 id 优先通过 AppCompatResources 加载
   */
  @Nullable
  public static Drawable getDrawable(@NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
    // A non-zero resource id is loaded through AppCompatResources, which can also inflate vector
    // drawables on older platform versions.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = AppCompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    // Used when the attribute is absent, holds no resource id, or AppCompat returns null; for an
    // absent attribute, TypedArray.getDrawable returns null.
    return attributes.getDrawable(index);
  }
}
