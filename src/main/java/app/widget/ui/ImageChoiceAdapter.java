/*
 * Feeds image cells to a picker list. Position 0 always shows a fixed resource image. Every other
 * position loads its "image" path through ImageLoader, with ThumbnailLoader doing the fetch. The
 * "chose" value picks one of two background resources for the cell.
 */
package app.widget.ui;

import app.ads.ImageLoader;
import app.widget.model.WidgetViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 图片选择列表适配器
 */
public class ImageChoiceAdapter extends BaseAdapter {
    
    public List<Map<String, String>> items;
    public Context context;

    public ImageChoiceAdapter(List<Map<String, String>> data, Context ctx) {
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
            convertView = LayoutInflater.from(context).inflate(2131492943, null);
            WidgetViewHolder holder = new WidgetViewHolder(convertView);
            convertView.setTag(holder);
        }

        WidgetViewHolder holder = (WidgetViewHolder) convertView.getTag();
        holder.leftIcon.setTag(position);
        
        // Position 0 never reads "image", so the first entry may carry no path.
        if (position == 0) {
            holder.leftIcon.setImageResource(2131558558);
        } else {
            ImageLoader.getInstance(holder.leftIcon.getContext())
                    .display(items.get(position).get("image"), null, 
                            holder.leftIcon, position, new ThumbnailLoader(this));
        }
        
        // 选中与未选中的背景
        if ("1".equals(items.get(position).get("chose"))) {
            // Only "chose" equal to "1" counts as selected here. A missing key or any other value
            // gets the other background, which is stricter than the rule ColorChoiceAdapter uses.
            holder.container.setBackgroundResource(2131230878);
        } else {
            holder.container.setBackgroundResource(2131230877);
        }

        return convertView;
    }

}
