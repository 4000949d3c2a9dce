/*
 * Holds one shared LinearInterpolator instance, so animations wanting constant-rate timing can
 * reuse it.
 */
package app.calendar.widget.render;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared animation constants.
 */
public class Animations {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();
}
