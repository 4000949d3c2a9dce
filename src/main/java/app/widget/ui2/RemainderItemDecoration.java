/*
 * Sizes each item of the widget list to the screen width left after one three-column cell and its
 * gaps. It also puts the fragment's padding above every item and no space on the other sides.
 */
package app.widget.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;

import com.dallaria.qnxzj.fragments.WidgetFragment;

public class RemainderItemDecoration extends RecyclerView.ItemDecoration {
    public final WidgetFragment fragment;

    public RemainderItemDecoration(WidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // The position-based overload resets outRect to zero; the set call below then overwrites
        // it.
        super.getItemOffsets(outRect, position, parent);

        // Example: on a 1080 px screen where dpToPx(40) is 120, columnWidth is (1080 - 120) / 3 =
        // 320.
        int columnWidth = (AdHelper.getScreenWidth(fragment.getContext()) - AdHelper.dpToPx(fragment.getContext(), 10 * 4)) / 3;

        // Continuing the example with dpToPx(30) at 90, the width is 1080 - 320 - 90 = 670, which
        // is two 320 px columns plus one 30 px gap.
        int remainingWidth = AdHelper.getScreenWidth(fragment.getContext()) - columnWidth - AdHelper.dpToPx(fragment.getContext(), 10 * 3);

        // The width is written straight into the item's own layout params, so it holds for this
        // view until something else changes it.
        view.getLayoutParams().width = remainingWidth;
        outRect.set(0, fragment.padding, 0, 0);
    }
}
