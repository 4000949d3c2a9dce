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

    public TextBitmapRenderer(WidgetEditActivity WidgetEditActivity, int[] ai) {
        activity = WidgetEditActivity;
        date = ai;
    }

    @Override
    public void onResult(Object obj, TextView textView, TextView textView1) {
        // obj must be a String[] of at least two entries, or the cast or the indexing throws.
        String[] ai1 = (String[]) obj;
        String s = ai1[0];
        String s1 = ai1[1];
        // date[1] and date[2] are a 1-based month and day. For example, {y, 3, 5} reads
        // monthNames[2] and dayNames[4].
        String s2 = DateFormatConstants.monthNames[date[1] - 1] + DateFormatConstants.dayNames[date[2] - 1];
        Bitmap bitmap;
		switch(activity.widget.type) {
		// Unlisted modes return before anything is added to the preview.
		default:
			return;
		case 31:
            // i is declared here but is in scope for the later cases. Those cases must assign it
            // before use.
            int i = activity.smallSide;
            bitmap = DateCardRenderer.drawDateCard(i, i, BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType), activity,
							   s, s1, s2);
			break;
		case 33:
			i = activity.largeSide;
            bitmap = HolidayCardRenderer.drawHolidayAlmanacCard(i, i, BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType), activity,
							    1, s, s1, s2, activity.mainFontColor);
			break;
		case 32:
			int j = activity.width;
			int j2 = activity.height;
			Bitmap fwbitmap = BitmapFactoryHelper.createBackground(j, j2, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
			bitmap = HolidayCardRenderer.drawHolidayAlmanacCard(j, j2, fwbitmap, activity, 0, s, s1, s2, activity.mainFontColor);
			break;
		case 34:
			// Mode 34 uses the same largeSide square as 33 but calls the overload without the
			// style and colour arguments.
			i = activity.largeSide;	
            Bitmap bitmap2 = BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
            bitmap = DateCardRenderer.drawDateCard(i, i, bitmap2, activity, s, s1, s2);
			break;
		}
        WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, bitmap);
    }
}
