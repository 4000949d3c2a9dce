/*
 * Runs when the layout receives its edit text. It has the menu set the popup background, the box
 * background and the show/hide listeners. It then configures the field and end icon for dropdown
 * use.
 */
package app.dropdown;

import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Sets up the popup background, the box ripple, the show/hide listeners and the end icon once the
 * edit text is in the layout.
 */
public class DropdownEditTextAttachedListener implements TextInputLayout.OnEditTextAttachedListener {
  public final ExposedDropdownMenu menu;

  public DropdownEditTextAttachedListener(ExposedDropdownMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onEditTextAttached(@NonNull TextInputLayout textInputLayout) {
    AutoCompleteTextView editText =
        ExposedDropdownMenu.asAutoCompleteTextView(textInputLayout.getEditText());
    ExposedDropdownMenu.invokeSetDropDownBackground(menu, editText);
    ExposedDropdownMenu.invokeApplyBoxBackground(menu, editText);
    ExposedDropdownMenu.invokeSetUpDropDownListeners(menu, editText);
    editText.setThreshold(0);
    // Removing before adding keeps exactly one copy of the menu's watcher on the field, even if
    // attachment runs more than once.
    editText.removeTextChangedListener(ExposedDropdownMenu.getTextWatcher(menu));
    editText.addTextChangedListener(ExposedDropdownMenu.getTextWatcher(menu));
    textInputLayout.setEndIconCheckable(true);
    textInputLayout.setErrorIconDrawable(null);
    // Replaces the layout's default accessibility delegate with the menu's, so the spinner role
    // and click toggling apply.
    textInputLayout.setTextInputAccessibilityDelegate(ExposedDropdownMenu.getAccessibilityDelegate(menu));
    // Made visible last, after the icon is checkable and the delegate is in place.
    textInputLayout.setEndIconVisible(true);
  }
}
