package app.lunar.widget;

/**
 * Told the laid-out size of a view so it can draw a background of that size.
 */
public interface SizeCallback {
    void loadBackground(int widthPx, int heightPx);
}
