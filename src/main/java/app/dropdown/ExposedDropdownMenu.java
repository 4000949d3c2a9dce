/*
 * Turns a TextInputLayout's end icon into a toggle for the popup of its AutoCompleteTextView
 * child. setUp builds the popup backgrounds, end icon, fade animators and accessibility manager,
 * and registers the layout listeners. The listener classes then call back through the static
 * accessors to toggle the popup, apply backgrounds and read or write state. The open flag, the
 * suppress flag and the last dismiss time are shared across those calls; together they let a tap
 * that follows a recent dismissal be swallowed instead of reopening the popup. From API 21 the
 * icon change is animated, and below it the end icon view is toggled directly.
 */
package app.dropdown;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;

import app.calendar.widget.render.Animations;
import app.calendar.widget.render.CalendarCardRenderer;

/**
 * A class containing the logic needed for exposed dropdown menu-style EditTexts. At its core, this
 * class finds an {@link AutoCompleteTextView} child of the text field and constructs dropdown
 * behavior that is reflective of the Material Design exposed dropdown menu style.
 */
public class ExposedDropdownMenu extends EndIconDelegate {

  // Boolean. isModernLayout is true for SDK versions >= Lollipop.
  public static final boolean isModernLayout = Build.VERSION.SDK_INT >= 21;
  /**
   * These field initialisers run after the superclass constructor returns, so the textInputLayout
   * passed to the constructor is already set.
   */
  public final TextWatcher textWatcher = new DropdownTextWatcher(this);
  public final View.OnFocusChangeListener focusChangeListener = new DropdownFocusChangeListener(this);
  public final TextInputLayout.AccessibilityDelegate accessibilityDelegate =
      new DropdownAccessibilityDelegate(this, textInputLayout);
  public final TextInputLayout.OnEndIconChangedListener endIconChangeListener =
      new DropdownEndIconChangeListener(this);
  @SuppressLint("ClickableViewAccessibility")
  public final TextInputLayout.OnEditTextAttachedListener editTextAttachedListener =
      new DropdownEditTextAttachedListener(this);
  /**
   * While true, the next toggleDropDown call only clears this flag, unless more than 300 ms have
   * passed since lastDismissTime.
   */
  public boolean suppressDropDown = false;
  /**
   * Whether the popup was last opened; toggleDropDown and setEndIconChecked both write it.
   */
  public boolean dropDownOpen = false;
  /**
   * Starting at Long.MAX_VALUE makes now minus it negative before any dismissal, which
   * isDismissTimeElapsed counts as elapsed.
   */
  public long lastDismissTime = Long.MAX_VALUE;
  /**
   * Used for filled boxes: fully rounded when the popup sits above the field, square-topped
   * otherwise.
   */
  public StateListDrawable popupBackground;
  /**
   * Used for outlined boxes; rounded on all four corners in every state.
   */
  public MaterialShapeDrawable outlinedPopupBackground;
  @Nullable
  public AccessibilityManager accessibilityManager;
  /**
   * Both animators are created in setUp; toggleDropDown and setEndIconChecked call them, so
   * neither may run before setUp.
   */
  public ValueAnimator fadeInAnimator;
  public ValueAnimator fadeOutAnimator;

  public ExposedDropdownMenu(@NonNull TextInputLayout textInputLayout) {
    super(textInputLayout);
  }

  // Casts the EditText to an AutoCompleteTextView, failing if it is not one.
  public static AutoCompleteTextView asAutoCompleteTextView(EditText editText) {
    // A null editText also fails instanceof, so it throws as well.
    if (!(editText instanceof AutoCompleteTextView)) {
      throw new RuntimeException(
          "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }
    return (AutoCompleteTextView) editText;
  }

  /**
   * A null field is ignored. A suppressed tap is consumed without toggling. Otherwise dropDownOpen
   * flips, and the popup is shown with focus or dismissed to match it.
   */
  public final void toggleDropDown(@Nullable AutoCompleteTextView editText) {
    if (editText == null) {
      return;
    }
    // A stale suppression (over 300 ms old, or set before any dismissal) is dropped so this tap
    // goes through.
    if (isDismissTimeElapsed()) {
      suppressDropDown = false;
    }
    if (!suppressDropDown) {
      if (isModernLayout) {
        boolean wasOpen = dropDownOpen;
        // Because open is the negation of wasOpen, the branch below always runs: it flips
        // dropDownOpen, cancels fade-in and starts fade-out.
        boolean open = !wasOpen;
        // Update the open/close state of the drop down
        if (wasOpen != open) {
          dropDownOpen = open;
          fadeInAnimator.cancel();
          fadeOutAnimator.start();
        }
      } else {
        // Sync the open/closed state of the end icon with the drop down.
        dropDownOpen = !dropDownOpen;
        endIconView.toggle();
      }
      if (dropDownOpen) {
        editText.requestFocus();
        editText.showDropDown();
      } else {
        editText.dismissDropDown();
      }
    } else {
      // The swallowed tap only clears the flag, so the following tap toggles normally.
      suppressDropDown = false;
    }
  }

  /**
   * Changes dropDownOpen and starts the fade-out only when checked differs from the current value;
   * an equal value does nothing.
   */
  public static void setEndIconChecked(ExposedDropdownMenu delegate, boolean checked) {
    if (delegate.dropDownOpen != checked) {
      delegate.dropDownOpen = checked;
      delegate.fadeInAnimator.cancel();
      delegate.fadeOutAnimator.start();
    }
  }

  @Override
  public void setUp() {
    // Corner radius, elevation and padding are pixel sizes read from Material dimension resources.
    float cornerRadius =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.mtrl_shape_corner_size_small_component);
    float popupElevation =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.mtrl_exposed_dropdown_menu_popup_elevation);
    int popupVerticalPadding =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.mtrl_exposed_dropdown_menu_popup_vertical_padding);
    // Example with a 4 px radius, corners given as top-left, top-right, bottom-left, bottom-right:
    // the rounded drawable gets 4/4/4/4 and the non-rounded one 0/0/4/4.
    MaterialShapeDrawable roundedBackground =
        createPopupBackground(
            cornerRadius, cornerRadius, popupElevation, popupVerticalPadding);
    MaterialShapeDrawable nonRoundedBackground =
        createPopupBackground(
            0, cornerRadius, popupElevation, popupVerticalPadding);
    outlinedPopupBackground = roundedBackground;
    popupBackground = new StateListDrawable();

    // A state list picks the first entry that matches, so the above-anchor entry must come before
    // the empty catch-all set.
    popupBackground.addState(new int[] {android.R.attr.state_above_anchor}, roundedBackground);
    popupBackground.addState(new int[] {}, nonRoundedBackground);

    // API 21 and above use mtrl_dropdown_arrow; older versions use mtrl_ic_arrow_drop_down.
    int endIconDrawableId =
        isModernLayout
            ? R.drawable.mtrl_dropdown_arrow
            : R.drawable.mtrl_ic_arrow_drop_down;
    textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(context, endIconDrawableId));
    textInputLayout.setEndIconContentDescription(
        textInputLayout.getResources().getText(R.string.exposed_dropdown_menu_content_description));
    textInputLayout.setEndIconOnClickListener(
        new EndIconClickListener(this)
    );

    textInputLayout.addOnEndIconChangedListener(endIconChangeListener);
    textInputLayout.addOnEditTextAttachedListener(editTextAttachedListener);
    // Fade-in runs 67 ms from 0 to 1 and fade-out runs 50 ms from 1 to 0; only fade-out gets an
    // end listener.
    fadeInAnimator = createFadeAnimator(67, 0.0f, 1.0f);
    fadeOutAnimator = createFadeAnimator(50, 1.0f, 0.0f);
    fadeOutAnimator.addListener(
        new FadeOutAnimatorListener(this)
    );
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  // Creates popup menu background with rounded corners.
  public final MaterialShapeDrawable createPopupBackground(
      float topCornerRadius,
      float bottomCornerRadius,
      float elevation,
      int verticalPadding) {
    // The two corners on each edge share one size, so only the top and bottom can differ.
    ShapeAppearanceModel.Builder popupShapeModel = new ShapeAppearanceModel.Builder();
    popupShapeModel.setTopLeftCornerSize(topCornerRadius);
    popupShapeModel.setTopRightCornerSize(topCornerRadius);
    popupShapeModel.setBottomLeftCornerSize(bottomCornerRadius);
    popupShapeModel.setBottomRightCornerSize(bottomCornerRadius);
    ShapeAppearanceModel shapeAppearanceModel = popupShapeModel.build();

    MaterialShapeDrawable popupDrawable =
        MaterialShapeDrawable.createWithElevationOverlay(
            context, elevation);

    popupDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    // Vertical padding goes on top and bottom only; horizontal padding is zero.
    popupDrawable.setPadding(
        0,
        verticalPadding,
        0,
        verticalPadding);
    return popupDrawable;
  }

  // Applies a pressed-state overlay to the text field's box background. Text fields with a key
  // listener are left unchanged.
  public final void applyBoxBackground(@NonNull AutoCompleteTextView editText) {
    if (hasKeyListener(editText)) {
      return;
    }
    int boxBackgroundMode = textInputLayout.getBoxBackgroundMode();
    // getBoxBackground() is package-private; TextInputLayout sets the box background as the edit
    // text's own background, so that is where it is read.
    MaterialShapeDrawable boxBackground = (MaterialShapeDrawable) editText.getBackground();
    int colorControlHighlight = CalendarCardRenderer.resolveViewColor(editText, R.attr.colorControlHighlight);

    // Index 0 matches the pressed state and index 1, the empty set, matches every other state;
    // each colors array below pairs with these positions.
    int[][] states = new int[][] { new int[] {android.R.attr.state_pressed}, new int[]{}};

    // Only outline and filled modes are changed; any other mode leaves the background as it is.
    if (boxBackgroundMode == TextInputLayout.BOX_BACKGROUND_OUTLINE) {

      int surfaceColor = CalendarCardRenderer.resolveViewColor(editText, R.attr.colorSurface);
      MaterialShapeDrawable rippleBackground = new MaterialShapeDrawable(boxBackground.getShapeAppearanceModel());

      // The pressed color is colorControlHighlight mixed with the surface color by blendColors at
      // ratio 0.1.
      int pressedBackgroundColor = CalendarCardRenderer.blendColors(colorControlHighlight, surfaceColor, 0.1f);
      // Transparent (0) when not pressed, so only a press tints this layer.
      int[] rippleBackgroundColors = new int[]{pressedBackgroundColor, 0};
      ColorStateList rippleBackgroundColorList = new ColorStateList(states, rippleBackgroundColors);

      rippleBackground.setFillColor(rippleBackgroundColorList);
      LayerDrawable layerDrawable;
      if (isModernLayout) {
        rippleBackground.setTint(surfaceColor);
        int[] colors = new int[]{pressedBackgroundColor, surfaceColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // The mask has the same shape as the box background.
        MaterialShapeDrawable mask = new MaterialShapeDrawable(boxBackground.getShapeAppearanceModel());
        // A ripple mask uses only its alpha, so the ripple stays inside the box shape.
        mask.setTint(Color.WHITE);
        // If we're on modern Android, use a RippleDrawable to show the highlight state.
        final Drawable[] layers = {
          new RippleDrawable(colorStateList, rippleBackground, mask), boxBackground
        };
        // LayerDrawable draws its first layer at the bottom, so the box background, with its
        // outline, draws over the ripple.
        layerDrawable = new LayerDrawable(layers);
      } else {
        final Drawable[] layers = {rippleBackground, boxBackground};
        layerDrawable = new LayerDrawable(layers);
      }
      ViewCompat.setBackground(editText, layerDrawable);
    } else if (boxBackgroundMode == TextInputLayout.BOX_BACKGROUND_FILLED) {
      // The unpressed color is the box color itself, and the pressed color is the highlight
      // blended into it at 0.1.
      int boxColor = textInputLayout.getBoxBackgroundColor();
      int[] colors = new int[] {CalendarCardRenderer.blendColors(colorControlHighlight, boxColor, 0.1f), boxColor};
      if (isModernLayout) {
        // Passing the box background as both content and mask keeps the ripple inside the box
        // shape.
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // If we're on modern Android, use a RippleDrawable to show the highlight state.
        ViewCompat.setBackground(
            editText, new RippleDrawable(colorStateList, boxBackground, boxBackground));
      } else {
        // Below API 21 a second shape layer over the box supplies the pressed color by state.
        MaterialShapeDrawable mask = new MaterialShapeDrawable(boxBackground.getShapeAppearanceModel());
        mask.setFillColor(new ColorStateList(states, colors));
        final Drawable[] layers = {boxBackground, mask};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Setting a background can replace a view's padding with the drawable's own, so padding is
        // saved here and restored right after.
        int originalPaddingStart = ViewCompat.getPaddingStart(editText);
        int originalPaddingTop = editText.getPaddingTop();
        int originalPaddingEnd = ViewCompat.getPaddingEnd(editText);
        int originalPaddingBottom = editText.getPaddingBottom();
        ViewCompat.setBackground(editText, layerDrawable);
        ViewCompat.setPaddingRelative(
            editText, originalPaddingStart, originalPaddingTop, originalPaddingEnd, originalPaddingBottom);
      }
    }
  }

  public static boolean hasKeyListener(@NonNull EditText editText) {
    return editText.getKeyListener() != null;
  }

  /**
   * Static bridges let the listener classes read and write this delegate's state; each setter
   * returns the value it wrote.
   */
  public static long setLastDismissTime(ExposedDropdownMenu delegate, long lastDismissTime) {
    delegate.lastDismissTime = lastDismissTime;
    return lastDismissTime;
  }

  public static AccessibilityManager getAccessibilityManager(ExposedDropdownMenu delegate) {
    return delegate.accessibilityManager;
  }

  public static void invokeToggleDropDown(ExposedDropdownMenu delegate, AutoCompleteTextView editText) {
    delegate.toggleDropDown(editText);
  }

  public static TextInputLayout.AccessibilityDelegate getAccessibilityDelegate(ExposedDropdownMenu delegate) {
    return delegate.accessibilityDelegate;
  }

  public static void invokeSetDropDownBackground(ExposedDropdownMenu delegate, AutoCompleteTextView editText) {
    delegate.setDropDownBackground(editText);
  }

  public static boolean setSuppressDropDown(ExposedDropdownMenu delegate, boolean suppressDropDown) {
    delegate.suppressDropDown = suppressDropDown;
    return suppressDropDown;
  }

  public static View.OnFocusChangeListener getFocusChangeListener(ExposedDropdownMenu delegate) {
    return delegate.focusChangeListener;
  }

  public static void invokeApplyBoxBackground(ExposedDropdownMenu delegate, AutoCompleteTextView editText) {
    delegate.applyBoxBackground(editText);
  }

  public static void invokeSetUpDropDownListeners(ExposedDropdownMenu delegate, AutoCompleteTextView editText) {
    delegate.setUpDropDownListeners(editText);
  }

  public static boolean invokeIsDismissTimeElapsed(ExposedDropdownMenu delegate) {
    return delegate.isDismissTimeElapsed();
  }

  public static boolean isDropDownOpen(ExposedDropdownMenu delegate) {
    return delegate.dropDownOpen;
  }

  public static ValueAnimator getFadeInAnimator(ExposedDropdownMenu delegate) {
    return delegate.fadeInAnimator;
  }

  public static TextWatcher getTextWatcher(ExposedDropdownMenu delegate) {
    return delegate.textWatcher;
  }

  @SuppressLint("ClickableViewAccessibility")
  public final void setUpDropDownListeners(@NonNull AutoCompleteTextView editText) {

    // Each field gets its own touch listener bound to it, while all fields share the one focus
    // listener instance.
    editText.setOnTouchListener(
        new DropdownTouchListener(this, editText)
    );

    editText.setOnFocusChangeListener(focusChangeListener);
    // The dismiss listener is attached only on API 21 and above.
    if (isModernLayout) {
      editText.setOnDismissListener(
          new DropdownDismissListener(this)
      );
    }
  }

  public final void setDropDownBackground(@NonNull AutoCompleteTextView editText) {

    // Below API 21 the popup keeps whatever background it already has.
    if (isModernLayout) {
      int boxBackgroundMode = textInputLayout.getBoxBackgroundMode();
      Drawable boxBackground;

      // Outline takes the always-rounded drawable and filled takes the state list; any other mode
      // returns without change.
      if (boxBackgroundMode == TextInputLayout.BOX_BACKGROUND_OUTLINE) {
        boxBackground = outlinedPopupBackground;
      } else if (boxBackgroundMode == TextInputLayout.BOX_BACKGROUND_FILLED) {
        boxBackground = popupBackground;
      } else {
        return;
      }
      editText.setDropDownBackgroundDrawable(boxBackground);
    }
  }

  // Checks whether enough time has elapsed for us to resume showing future drop downs.
  public final boolean isDismissTimeElapsed() {
    // Example: dismissed at 1000 ms, a check at 1200 gives 200, so false and still suppressing; at
    // 1400 it gives 400, so true. A negative difference, as with the initial Long.MAX_VALUE or a
    // clock set back, also counts as elapsed.
    long currTimeElapsed = System.currentTimeMillis() - lastDismissTime;
    return currTimeElapsed < 0 || currTimeElapsed > 300;
  }

  public final ValueAnimator createFadeAnimator(int durationMillis, float... values) {
    // values are the float keyframes, such as 0 then 1 for fade-in, and each animator gets its own
    // FadeUpdateListener bound to this delegate.
    ValueAnimator animator = ValueAnimator.ofFloat(values);
    animator.setInterpolator(Animations.DEFAULT_INTERPOLATOR);
    animator.setDuration(durationMillis);
    animator.addUpdateListener(
        new FadeUpdateListener(this)
    );
    return animator;
  }

  @Override
  public boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
    // Only BOX_BACKGROUND_NONE is rejected, which matches the outline and filled branches handled
    // above.
    return boxBackgroundMode != TextInputLayout.BOX_BACKGROUND_NONE;
  }

  @Override
  public boolean shouldTintIconOnError() {
    return true;
  }
}
