/*
 * Binds a list of color entries to reusable cells. Each entry is a string map: "color" holds an
 * integer color as decimal text, and "chose" marks the selected entry. A new cell gets a holder
 * stored as its tag, and every bind reads the holder back from that tag.
 */
package app.widget.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.model.WidgetViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 颜色选择适配器
 */
public class ColorChoiceAdapter extends BaseAdapter {
    
    public List<Map<String, String>> items;
    public Context context;

    public ColorChoiceAdapter(List<Map<String, String>> data, Context ctx) {
        items = data;
        context = ctx;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 列表项布局
            convertView = LayoutInflater.from(context).inflate(2131492942, null);
            WidgetViewHolder holder = new WidgetViewHolder(convertView);
            convertView.setTag(holder);
        }

        WidgetViewHolder holder = (WidgetViewHolder) convertView.getTag();

        // 设置颜色值
        Map<String, String> data = items.get(position);
        // Integer.parseInt throws NumberFormatException if "color" is missing or not decimal, so
        // ARGB values with a high alpha must be stored as negative numbers. Any "chose" value
        // except "0", including a missing one, shows as checked.
        holder.colorPreview.setColor(Integer.parseInt(data.get("color")));
        // 设置选中状态
        holder.colorPreview.setCheck(!"0".equals(data.get("chose")));

        return convertView;
    }
}
