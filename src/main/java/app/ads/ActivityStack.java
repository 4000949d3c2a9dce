package app.ads;

/**
 * Answer of a permission request: true when granted. BaseActivity wraps it in ActivityStackProxy,
 * so the implementing class must name this interface directly.
 */
public interface ActivityStack {
    void onResult(boolean granted);
}
