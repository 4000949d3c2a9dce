package app.dropdown;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

/**
 * Keeps the end icon and the suppress flag in step with the popup after each text change.
 */
public class DropdownTextWatcher implements TextWatcher {
  public final ExposedDropdownMenu menu;

  public DropdownTextWatcher(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    final AutoCompleteTextView editText =
        ExposedDropdownMenu.asAutoCompleteTextView(menu.textInputLayout.getEditText());
    // The popup state is read after the filter has run.
    editText.post(() -> {
      boolean isPopupShowing = editText.isPopupShowing();
      ExposedDropdownMenu.setEndIconChecked(menu, isPopupShowing);
      ExposedDropdownMenu.setSuppressDropDown(menu, isPopupShowing);
    });
  }
}
