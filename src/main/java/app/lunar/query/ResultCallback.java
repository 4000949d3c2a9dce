/*
 * Receives an almanac query result together with the two views passed to load.
 */
package app.lunar.query;

import android.widget.TextView;

public interface ResultCallback {
    void onResult(Object result, TextView yiView, TextView jiView);

}
