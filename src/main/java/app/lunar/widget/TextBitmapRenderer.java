/*
 * Builds the editor preview for widget types 31 to 34 once the yi and ji texts arrive. It forms a
 * month-and-day label from the stored date and picks a renderer and size by widget type. It then
 * draws onto a background of that size and adds the image to the editor.
 */
package app.lunar.widget;

import android.graphics.Bitmap;
import android.widget.TextView;

import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.widget.util.BitmapFactoryHelper;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.ResultCallback;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.WidgetEditActivity;

public class TextBitmapRenderer implements ResultCallback {
    public final WidgetEditActivity activity;
    public final int[] date;

    public TextBitmapRenderer(WidgetEditActivity WidgetEditActivity, int[] lunarDate) {
        activity = WidgetEditActivity;
        date = lunarDate;
    }

    @Override
    public void onResult(Object obj, TextView yiView, TextView jiView) {
        // The result must be a String array with yi at index 0 and ji at index 1.
        String[] yiJi = (String[]) obj;
        String yi = yiJi[0];
        String ji = yiJi[1];
        // date holds the month at index 1 and the day at index 2, both one-based, so month 3 and
        // day 15 read monthNames[2] and dayNames[14].
        String dateText = DateFormatConstants.monthNames[date[1] - 1] + DateFormatConstants.dayNames[date[2] - 1];
        Bitmap bitmap;
		switch(activity.widget.type) {
		// Any other type returns here, so no view is added.
		default:
			return;
		case 31:
            int i = activity.smallSide;
            bitmap = DateCardRenderer.drawDateCard(i, i, BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType), activity,
							   yi, ji, dateText);
			break;
		// Types 33 and 34 use the large square side, 31 the small side and 32 the full width and
		// height; 33 and 32 share one renderer with flag 1 and 0 and also take the main font
		// color.
		case 33:
			i = activity.largeSide;
            bitmap = HolidayCardRenderer.drawHolidayAlmanacCard(i, i, BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType), activity,
							    1, yi, ji, dateText, activity.mainFontColor);
			break;
		case 32:
			int j = activity.width;
			int j2 = activity.height;
			Bitmap background = BitmapFactoryHelper.createBackground(j, j2, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
			bitmap = HolidayCardRenderer.drawHolidayAlmanacCard(j, j2, background, activity, 0, yi, ji, dateText, activity.mainFontColor);
			break;
		case 34:
			i = activity.largeSide;	
            Bitmap largeBackground = BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
            bitmap = DateCardRenderer.drawDateCard(i, i, largeBackground, activity, yi, ji, dateText);
			break;
		}
        WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, bitmap);
    }
}
