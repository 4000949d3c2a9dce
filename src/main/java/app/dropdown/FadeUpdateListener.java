/*
 * Copies each animated value of a fade animator to the end icon's alpha, for example 1f down to 0f
 * for a fade-out.
 */
package app.dropdown;

import android.animation.ValueAnimator;

public class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final ExposedDropdownMenu menu;

  public FadeUpdateListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values; an int-valued animator fails this cast.
    menu.endIconView.setAlpha((float) animation.getAnimatedValue());
  }
}
