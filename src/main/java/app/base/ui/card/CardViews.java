package app.base.ui.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syderia.mylibrary.BaseActivity;

/**
 * View helpers for the category pages and popups.
 */
public class CardViews {

    /**
     * Shows title in the screen's title bar and inflates the category card (not attached).
     */
    public static View createCard(Activity activity, String title, int layoutRes, ViewGroup root) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleText(title);
        }
        return LayoutInflater.from(activity).inflate(layoutRes, root, false);
    }

    public static void bindClicks(View root, int firstId, View.OnClickListener first,
                                  int secondId, View.OnClickListener second) {
        root.findViewById(firstId).setOnClickListener(first);
        root.findViewById(secondId).setOnClickListener(second);
    }
}
