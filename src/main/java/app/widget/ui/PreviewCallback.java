/*
 * Draws a date-style card preview into an ImageView once a lunar lookup delivers its result.
 * result must be a String array whose first two elements are the lunar day text and the zodiac
 * text. values supplies a 1-based month at index 1 and a 1-based day at index 2. Types 31 and 34
 * use the date card renderer, types 32 and 33 use the holiday almanac renderer, and any other type
 * draws nothing.
 */
package app.widget.ui;

import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.ResultCallback;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallaria.qnxzj.adapter.WidgetAdapter;

/**
 * 时钟日历日期数据加载回调
 */
public class PreviewCallback implements ResultCallback {
    
    public final WidgetAdapter adapter;
    public final WidgetConfig config;
    public final int[] values;
    public final ImageView imageView;
    public final int width;
    public final int height;

    public PreviewCallback(WidgetAdapter adapter, WidgetConfig config, int[] values, ImageView imageView, int width, int height) {
        this.adapter = adapter;
        this.config = config;
        this.values = values;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onResult(Object result, TextView lunarYearView, TextView lunarMonthView) {
        String[] data = (String[])result;
        String lunarDayText = data[0];
        String zodiacText = data[1];
        int bgType = config.bgType;
        int color = config.mainFontColor;
        // Month and day index the name tables after subtracting 1. For values[1] = 3 and values[2]
        // = 5, this joins monthNames[2] and dayNames[4]. A value of 0, or one past a table's end,
        // throws ArrayIndexOutOfBoundsException.
        String solarTermText = DateFormatConstants.monthNames[values[1] - 1] + DateFormatConstants.dayNames[values[2] - 1];

        // 选择小工具类型，不同类型渲染方式不同
        Bitmap rawBg;
        switch (config.type) {
            case 31:
            case 34:
                rawBg = BitmapFactoryHelper.createBackground(width, height,
                        adapter.buildSource(-1, 2, config),
                        adapter.context, bgType);

                // The date card receives neither a style nor the font color, unlike the holiday
                // card below.
                imageView.setImageBitmap(DateCardRenderer.drawDateCard(width, height, rawBg, adapter.context,
                        lunarDayText, zodiacText, solarTermText));
                break;
            case 32:
            case 33:
                rawBg = BitmapFactoryHelper.createBackground(width, height, adapter.buildSource(-1, 2, config), 
                        adapter.context, bgType);

                // Type 32 draws style 0 and type 33 draws style 1, both in the configured font
                // color.
                imageView.setImageBitmap(HolidayCardRenderer.drawHolidayAlmanacCard(
                        width, height, rawBg, adapter.context,
                        config.type == 32 ? 0 : 1, lunarDayText, 
                        zodiacText, solarTermText, color));
                break;
            default:
                break;
        }
    }
}
