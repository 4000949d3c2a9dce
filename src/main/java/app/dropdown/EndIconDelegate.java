package app.dropdown;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of an end-icon behaviour for a {@link TextInputLayout}. The fields are set in the
 * constructor, before any subclass field initialiser runs.
 */
public abstract class EndIconDelegate {
  public final TextInputLayout textInputLayout;
  public final Context context;
  public final CheckableImageButton endIconView;

  public EndIconDelegate(@NonNull TextInputLayout textInputLayout) {
    this.textInputLayout = textInputLayout;
    this.context = textInputLayout.getContext();
    // getEndIconView() is package-private in Material; the end icon carries this id.
    this.endIconView = textInputLayout.findViewById(R.id.text_input_end_icon);
  }

  public abstract void setUp();

  public boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
    return true;
  }

  public boolean shouldTintIconOnError() {
    return false;
  }
}
