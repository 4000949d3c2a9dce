/*
 * Caches the child views of one widget list row, looked up once by id so that binding code avoids
 * repeated findViewById calls.
 */
package app.widget.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.myviews.ColorPreview;

public class WidgetViewHolder {

    public View container;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleView;
    public ColorPreview colorPreview;

    /**
     * An id that is absent from the inflated layout leaves its field null.
     */
    public WidgetViewHolder(View view) {

        leftIcon = view.findViewById(R.id.iv_shape_img);
        rightIcon = view.findViewById(R.id.iv_pics_img);
        titleView = view.findViewById(R.id.tv_widget_name);
        container = view.findViewById(R.id.container);
        colorPreview = view.findViewById(R.id.tv_color_preview);

    }

}
