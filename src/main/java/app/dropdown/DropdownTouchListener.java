/*
 * Only ACTION_UP acts. It first clears the suppress flag if the dismiss window has passed, then
 * asks the menu to toggle.
 */
package app.dropdown;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * A tap on the field toggles the popup; the touch is not consumed.
 */
public class DropdownTouchListener implements View.OnTouchListener {
  public final ExposedDropdownMenu menu;
  public final AutoCompleteTextView editText;

  public DropdownTouchListener(ExposedDropdownMenu menu, AutoCompleteTextView editText) {
    this.menu = menu;
    this.editText = editText;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Down and move events are ignored, so one tap gives one toggle, on release.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // A tap soon after a dismiss keeps the suppression the dismiss listener set; a later tap
      // clears it before toggling.
      if (ExposedDropdownMenu.invokeIsDismissTimeElapsed(menu)) {
        ExposedDropdownMenu.setSuppressDropDown(menu, false);
      }
      ExposedDropdownMenu.invokeToggleDropDown(menu, editText);
    }
    // Returning false lets the field still handle the touch itself, for example for focus and
    // cursor placement.
    return false;
  }
}
