package app.base.text.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syderia.mylibrary.BaseActivity;

/**
 * Small string-building shortcuts, plus two view helpers for the category pages.
 */
public class TextBuilder {

    public static String build(String prefix, int value) {
        return new StringBuilder().append(prefix).append(value).toString();
    }

    public static String concat(String prefix, Object value) {
        return new StringBuilder().append(prefix).append(value).toString();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String of(String prefix, int value) {
        return new StringBuilder().append(prefix).append(value).toString();
    }

    public static StringBuilder of(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder startWith(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder begin(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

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
