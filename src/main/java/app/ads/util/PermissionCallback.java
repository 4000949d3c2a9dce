package app.ads.util;

/**
 * Answer of a permission request: true when granted. BaseActivity wraps it in PermissionCallbackProxy,
 * so the implementing class must name this interface directly.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
