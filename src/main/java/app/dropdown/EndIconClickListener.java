/*
 * Toggles the popup when the end icon is clicked. It looks up the field from the layout on every
 * click, so it follows whichever edit text is attached.
 */
package app.dropdown;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class EndIconClickListener implements View.OnClickListener {
  public final ExposedDropdownMenu menu;

  public EndIconClickListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    // Requires the attached field to be an AutoCompleteTextView.
    AutoCompleteTextView editText = (AutoCompleteTextView) menu.textInputLayout.getEditText();
    ExposedDropdownMenu.invokeToggleDropDown(menu, editText);
  }
}
