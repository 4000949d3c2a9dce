package app.dropdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the icon has faded out, its checked state follows the popup and it fades back in.
 */
public class FadeOutAnimatorListener extends AnimatorListenerAdapter {
  public final ExposedDropdownMenu menu;

  public FadeOutAnimatorListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    menu.endIconView.setChecked(ExposedDropdownMenu.isDropDownOpen(menu));
    ExposedDropdownMenu.getFadeInAnimator(menu).start();
  }
}
