/*
 * Checks that ExposedDropdownMenu makes a Material text field's end icon toggle the suggestion
 * popup of the AutoCompleteTextView inside it. The first tap on the icon opens the popup and the
 * second tap closes it again.
 */
package app.dropdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposedDropdownMenuTest {

    @Test
    public void endIconOpensAndClosesTheDropdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Material widgets such as TextInputLayout need a MaterialComponents theme, so they are
        // built from a wrapper with that theme over the plain activity.
        ContextThemeWrapper context = new ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TextInputLayout layout = new TextInputLayout(context);
        AutoCompleteTextView field = new AutoCompleteTextView(context);
        field.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"北京", "上海"}));
        layout.addView(field);
        // Putting the layout into the activity's window gives the field a window that its popup
        // can show in.
        activity.setContentView(layout);
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        ExposedDropdownMenu menu = new ExposedDropdownMenu(layout);
        menu.setUp();

        menu.endIconView.performClick();
        // The main looper is run until idle so that work the click posted is done before the popup
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.isPopupShowing());

        menu.endIconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(field.isPopupShowing());
    }
}
