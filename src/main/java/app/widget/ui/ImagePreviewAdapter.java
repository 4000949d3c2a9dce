/*
 * Lists the chosen images with an add cell at position 0 and a delete button on every other cell.
 * It mirrors the same images into a shared ViewFlipper and a count label out of 10. refresh
 * updates the label and, once setFlipper has supplied the flipper and target size, rebuilds every
 * flipper page on the calling thread. The constructor calls refresh before any flipper exists, so
 * at that point only the label changes. setFlipper does not refresh by itself, so a refresh call
 * must follow it to fill the flipper.
 */
package app.widget.ui;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.widget.model.WidgetViewHolder;
import app.widget.util.BitmapFactoryHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.Map;

/**
 * 图片预览适配器
 */
public class ImagePreviewAdapter extends BaseAdapter implements View.OnClickListener {
    
    public List<Map<String, String>> items;
    public Context context;
    public TextView countView;
    // 所有图片复用的播放view
    public ViewFlipper flipper;
    /**
     * Target size for the scaled flipper pages. Both width and height stay 0 until setFlipper
     * runs.
     */
    public int width;
    public int height;

    public ImagePreviewAdapter(List<Map<String, String>> data, Context ctx, TextView tv) {
        items = data;
        context = ctx;
        countView = tv;
        refresh();
    }

    /**
     * 刷新view
     */
    public void refresh() {
        // 更新图片张数，减去第一个添加项
        countView.setText(items.size() - 1 + "/10");
        // 加载图片预览缩略图
        if (flipper != null) {
            // All pages are cleared first, so a removed item leaves no stale page behind.
            flipper.removeAllViews();
            // The loop starts at 1 to skip the add cell. With 3 entries, it builds two pages.
            for (int i = 1; i < items.size(); i++) {
                String path = items.get(i).get("image");
                // 屏幕大小
                Context ctx = this.context;
                int screenW = AdHelper.getScreenWidth(ctx);
                int screenH = AdHelper.getScreenHeight(ctx);
                // 原始图片
                Bitmap bm = BitmapFactoryHelper.decodeBitmap(path, ctx);
                // 裁剪图片
                Bitmap tmpBm = BitmapFactoryHelper.scaleBitmap(width, height, bm);
                // 处理圆角
                Bitmap currentBitmap = ImageLoader.roundBitmap(tmpBm, AdHelper.dpToPx(context, 10), -1, -1.0F);

                ImageView img = new ImageView(context);
                img.setImageBitmap(currentBitmap);
                flipper.addView(img);
            }
        }
    }

    /**
     * 设置播放view及图片大小
     */
    public void setFlipper(ViewFlipper f, int w, int h) {
        flipper = f;
        width = w;
        height = h;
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
            convertView = LayoutInflater.from(context).inflate(2131492944, null);
            WidgetViewHolder holder = new WidgetViewHolder(convertView);
            int screenW = AdHelper.getScreenWidth(context);
            // The icon height is one sixth of the screen width minus 95 dp. For a 1080 px screen
            // where dpToPx(95) gives 285, that is (1080 - 285) / 6 = 132 px. The height is set
            // only when a cell is first inflated.
            holder.leftIcon.getLayoutParams().height = (screenW - AdHelper.dpToPx(context, 95)) / 6;
            convertView.setTag(holder);
        }

        WidgetViewHolder holder = (WidgetViewHolder)convertView.getTag();
        holder.leftIcon.setTag(position);

        // Cell 0 is the add cell and has no delete button. Hiding rightIcon here also matters
        // because a recycled view may still show it.
        if (position == 0) {
            holder.leftIcon.setImageResource(2131558540);
            holder.rightIcon.setVisibility(View.GONE);
        } else {
            holder.rightIcon.setVisibility(View.VISIBLE);
            // The delete button carries its position so that onClick knows which entry to remove.
            holder.rightIcon.setTag(position);
            holder.rightIcon.setOnClickListener(this);
            ImageLoader.getInstance(holder.leftIcon.getContext())
                    .display(items.get(position).get("image"), null, 
                            holder.leftIcon, position, new PreviewThumbnailLoader(this));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as a boxed Integer in getView. A clicked view without such a tag
        // fails on the cast.
        int index = (int)v.getTag();

        // 至少保留一张图
        if (items.size() == 2) {
            AdHelper.showToast("至少保留一张图片", context);
        } else {
            items.remove(index);
            // notifyDataSetChanged rebinds the list with the later positions shifted down by one,
            // then refresh rebuilds the count and the flipper pages.
            notifyDataSetChanged();
            refresh();
        }
    }
}
