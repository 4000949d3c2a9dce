/*
 * Shows a list of strings, one per row, in the title view of an inflated row layout. A new row
 * gets a holder stored as its tag, and a reused row takes the holder back from its tag. Only the
 * text is rebound on each call.
 */
package app.widget.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.model.WidgetViewHolder;

import java.util.List;

/**
 * 字符串列表适配器
 */
public class StringListAdapter extends BaseAdapter {
    
    public Context context;
    public List<String> items;
    
    public StringListAdapter(Context ctx, List<String> data) {
        this.context = ctx;
        this.items = data;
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
        WidgetViewHolder holder;
        if (convertView == null) {
            // 列表项布局
            convertView = LayoutInflater.from(context).inflate(2131492941, null);
            holder = new WidgetViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WidgetViewHolder) convertView.getTag();
        }
        
        // The text is set on every bind, so a recycled row never keeps the string of its earlier
        // position.
        holder.titleView.setText(items.get(position));
        
        return convertView;
    }
}
