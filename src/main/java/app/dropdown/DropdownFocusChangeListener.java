/*
 * Mirrors field focus in the end icon's activated state. Losing focus also unchecks the icon and
 * clears the suppress flag, so no suppression carries over to the next time the field gains focus.
 */
package app.dropdown;

import android.view.View;

public class DropdownFocusChangeListener implements View.OnFocusChangeListener {
  public final ExposedDropdownMenu menu;

  public DropdownFocusChangeListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    menu.textInputLayout.setEndIconActivated(hasFocus);
    if (!hasFocus) {
      ExposedDropdownMenu.setEndIconChecked(menu, false);
      ExposedDropdownMenu.setSuppressDropDown(menu, false);
    }
  }
}
