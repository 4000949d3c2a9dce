/*
 * Accessibility delegate for a dropdown text field. It reports a field that takes no typing as a
 * Spinner and removes the hint text from the node info. When touch exploration is on, it turns a
 * click event into a popup toggle. The edit text is fetched from the menu's layout on each call,
 * not stored, so it follows whichever field is attached.
 */
package app.dropdown;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.textfield.TextInputLayout;

public class DropdownAccessibilityDelegate extends TextInputLayout.AccessibilityDelegate {
  public final ExposedDropdownMenu menu;

  public DropdownAccessibilityDelegate(ExposedDropdownMenu menu, TextInputLayout textInputLayout) {
    super(textInputLayout);
    this.menu = menu;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
    // The super call fills the node first, so the class name and hint changes below override its
    // values.
    super.onInitializeAccessibilityNodeInfo(host, info);
    // A field that takes no typing is announced as a spinner.
    if (!ExposedDropdownMenu.hasKeyListener(menu.textInputLayout.getEditText())) {
      info.setClassName(Spinner.class.getName());
    }
    if (info.isShowingHintText()) {
      info.setHintText(null);
    }
  }

  @Override
  public void onPopulateAccessibilityEvent(View host, @NonNull AccessibilityEvent event) {
    super.onPopulateAccessibilityEvent(host, event);
    AutoCompleteTextView editText =
        ExposedDropdownMenu.asAutoCompleteTextView(menu.textInputLayout.getEditText());
    AccessibilityManager accessibilityManager = ExposedDropdownMenu.getAccessibilityManager(menu);
    // The toggle is tied to touch exploration because without that check an ordinary tap would
    // toggle here as well as in the touch listener's ACTION_UP handling.
    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
        && accessibilityManager.isTouchExplorationEnabled()) {
      ExposedDropdownMenu.invokeToggleDropDown(menu, editText);
    }
  }
}
