package app.lunar.widget.task;

import com.dallaria.qnxzj.myviews.WidthEqualHeightLayout;

/**
 * Posted by the layout once inflated; runs after its first layout and hands the size to the
 * layout's helper.
 */
public class PostLayoutTask implements Runnable {
    public final WidthEqualHeightLayout layout;

    public PostLayoutTask(WidthEqualHeightLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.layoutHelper != null && layout.getWidth() > 0 && layout.getHeight() > 0) {
            layout.layoutHelper.loadBackground(layout.getWidth(), layout.getHeight());
        }
    }
}
