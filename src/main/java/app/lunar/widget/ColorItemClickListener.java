/*
 * Handles a tap in a color list. It marks only the tapped entry as chosen and stores that entry's
 * color as either the main font color or the title color. It then redraws the list.
 */
package app.lunar.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dallaria.qnxzj.WidgetEditActivity;

import java.util.List;
import java.util.Map;

public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final WidgetEditActivity activity;
    public final List colors;
    public final int colorTarget;

    public ColorItemClickListener(WidgetEditActivity WidgetEditActivity, List list, int mode) {
        activity = WidgetEditActivity;
        colors = list;
        colorTarget = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every flag first, so exactly one entry stays chosen.
        for (int index = 0; index < colors.size(); index++) {
            ((Map) colors.get(index)).put("chose", "0");
        }
        ((Map) colors.get(position)).put("chose", "1");
        // A colorTarget of 0 sets the main font color; any other value sets the title color.
        if (colorTarget == 0) {
            activity.mainFontColor = Integer.parseInt((String) ((Map) colors.get(position)).get("color"));
        } else {
            activity.titleColor = Integer.parseInt((String) ((Map) colors.get(position)).get("color"));
        }
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
