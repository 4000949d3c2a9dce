/*
 * Undoes the dropdown wiring on the field when the layout's end icon switches away from dropdown
 * mode, which it detects through previousIcon. The watcher and touch listener are removed
 * outright. The focus listener is cleared only if it is still the menu's own, so one set by other
 * code survives.
 */
package app.dropdown;

import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Removes the dropdown listeners from the edit text when the end icon leaves the dropdown mode.
 */
public class DropdownEndIconChangeListener implements TextInputLayout.OnEndIconChangedListener {
  public final ExposedDropdownMenu menu;

  public DropdownEndIconChangeListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onEndIconChanged(@NonNull TextInputLayout textInputLayout, int previousIcon) {
    // The field must be an AutoCompleteTextView or null; any other EditText type fails this cast
    // before the null check.
    AutoCompleteTextView editText = (AutoCompleteTextView) textInputLayout.getEditText();
    if (editText != null && previousIcon == TextInputLayout.END_ICON_DROPDOWN_MENU) {
      editText.removeTextChangedListener(ExposedDropdownMenu.getTextWatcher(menu));
      if (editText.getOnFocusChangeListener() == ExposedDropdownMenu.getFocusChangeListener(menu)) {
        editText.setOnFocusChangeListener(null);
      }
      // Clears whatever touch listener the field has, not only the dropdown's.
      editText.setOnTouchListener(null);
      // The dismiss listener is detached only when isModernLayout is set; otherwise it stays.
      if (ExposedDropdownMenu.isModernLayout) {
        editText.setOnDismissListener(null);
      }
    }
  }
}
