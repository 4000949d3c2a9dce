package app.dropdown;

import android.widget.AutoCompleteTextView;

/**
 * A dismiss suppresses the toggle of a tap that follows within 300 ms, so that tap does not reopen
 * the popup it just closed.
 */
public class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
  public final ExposedDropdownMenu menu;

  public DropdownDismissListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onDismiss() {
    ExposedDropdownMenu.setSuppressDropDown(menu, true);
    ExposedDropdownMenu.setLastDismissTime(menu, System.currentTimeMillis());
    ExposedDropdownMenu.setEndIconChecked(menu, false);
  }
}
