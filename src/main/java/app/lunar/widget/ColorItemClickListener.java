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
    public void onItemClick(AdapterView<?> GridView, View view, int i, long l) {
        // Clearing every flag first leaves exactly one entry marked chosen.
        for (int i1 = 0; i1 < colors.size(); i1++) {
            ((Map) colors.get(i1)).put("chose", "0");
        }
        ((Map) colors.get(i)).put("chose", "1");
        // Target 0 sets mainFontColor, and any other value sets titleColor. "color" must be a
        // decimal int string, or parseInt throws NumberFormatException.
        if (colorTarget == 0) {
            activity.mainFontColor = Integer.parseInt((String) ((Map) colors.get(i)).get("color"));
        } else {
            activity.titleColor = Integer.parseInt((String) ((Map) colors.get(i)).get("color"));
        }
        ((BaseAdapter) GridView.getAdapter()).notifyDataSetChanged();
    }
}
