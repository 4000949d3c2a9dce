/*
 * Stores each picked date as a tag on the given view, in the form year@month@day; the month keeps
 * DatePicker's zero-based value, so March is 2.
 */
package app.lunar.widget;

import android.view.View;
import android.widget.DatePicker;

import com.dallaria.qnxzj.WidgetEditActivity;

public class DateChangedListener implements DatePicker.OnDateChangedListener {
    public final View tagView;

    public DateChangedListener(WidgetEditActivity WidgetEditActivity, View mView) {
        tagView = mView;
    }

    @Override
    public void onDateChanged(DatePicker mDatePicker, int year, int month, int dayOfMonth) {
        tagView.setTag(year + "@" + month + "@" + dayOfMonth);
    }
}
