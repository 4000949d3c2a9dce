/*
 * Makes each list item half the screen width after subtracting 30 dp of gaps, which produces two
 * columns. It puts the fragment's padding above every item.
 */
package app.widget.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;

import com.dallaria.qnxzj.fragments.WidgetFragment;

public class TwoColumnItemDecoration extends RecyclerView.ItemDecoration {
    public final WidgetFragment fragment;

    public TwoColumnItemDecoration(WidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        super.getItemOffsets(outRect, position, parent);

        // Example: on a 1080 px screen at density 3, 30 dp is 90 px, so each item is (1080 - 90) /
        // 2 = 495 px wide.
        int width = (AdHelper.getScreenWidth(fragment.getContext()) - AdHelper.dpToPx(fragment.getContext(), 15 * 2)) / 2;
        view.getLayoutParams().width = width;
        outRect.set(0, fragment.padding, 0, 0);
    }
}
