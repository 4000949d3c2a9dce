/*
 * Makes each list item one third of the screen width after subtracting 40 dp of gaps, which
 * produces three columns. It puts the fragment's padding above every item.
 */
package app.widget.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;

import com.dallaria.qnxzj.fragments.WidgetFragment;

public class ThreeColumnItemDecoration extends RecyclerView.ItemDecoration {
    public final WidgetFragment fragment;

    public ThreeColumnItemDecoration(WidgetFragment fragment) {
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

        // Example: on a 1080 px screen at density 3, 40 dp is 120 px, giving (1080 - 120) / 3 =
        // 320 px; integer division drops any remainder.
        int width = (AdHelper.getScreenWidth(fragment.getContext()) -
                AdHelper.dpToPx(fragment.getContext(), 10 * 4)) / 3;

        // Setting the width on the item's layout params fixes its size, and outRect then
        // contributes only the top padding.
        view.getLayoutParams().width = width;
        outRect.set(0, fragment.padding, 0, 0);
    }
}
