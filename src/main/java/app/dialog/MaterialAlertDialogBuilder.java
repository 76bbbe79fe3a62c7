/*
 * Builds AppCompat alert dialogs styled with the Material alert dialog theme. The constructor
 * wraps the caller's context in theme overlays and reads the background insets once. It also makes
 * a ShapeBackgroundDrawable filled with the style's backgroundTint, or colorSurface when the style
 * sets none, and on Android P and later rounds its corners from dialogCornerRadius. create builds
 * the dialog through the superclass, puts that drawable, wrapped in the insets, on the dialog
 * window, and gives a DialogInsetTouchListener the same inset Rect. The overridden setters only
 * cast the superclass's return, so chained calls keep this builder's type.
 */
package app.dialog;

import app.attrs.ThemeAttributes;
import app.color.ThemeColors;
import app.outline.ShapeBackgroundDrawable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

import theme.overlay.ThemeOverlayHelper;

/**
 * Alert dialog builder that applies the Material alert dialog theme overlay, a shaped and tinted
 * background drawable and the configured background insets.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

  /**
   * Default style attribute and style resource used for every styled-attribute lookup here, so the
   * insets, tint and shape all come from one style.
   */
  private static final int alertDialogStyleAttr = R.attr.alertDialogStyle;
  private static final int materialDialogStyle = R.style.MaterialAlertDialog_MaterialComponents;
  /**
   * Theme attribute whose value, when set, is the overlay applied both to the builder's context
   * and as its theme id.
   */
  private static final int materialAlertDialogThemeAttr = R.attr.materialAlertDialogTheme;

  /**
   * Resolved once in the constructor; create uses it both to inset the window background and for
   * the touch listener.
   */
  private final Rect backgroundInset;
  private Drawable background;

  public MaterialAlertDialogBuilder(Context context, int themeOverlay) {
    // Both helpers are static because they run before super. A themeOverlay of 0 means the overlay
    // named by materialAlertDialogTheme is used, and that lookup gives 0 again if the attribute is
    // unset.
    super(createThemedContext(context), resolveThemeResId(context, themeOverlay));

    // This is the themed context built for super, so every lookup below sees the overlays.
    Context alertDialogBuilderContext = getContext();

    // Needs to be a separate variable since "background" just refers to the field.
    Drawable materialDialogBackground;
    Resources.Theme theme = alertDialogBuilderContext.getTheme();
    backgroundInset = MaterialDialogUtils.resolveBackgroundInset(alertDialogBuilderContext, alertDialogStyleAttr, materialDialogStyle);

    // Fallback fill colour, used when the style sets no backgroundTint.
    int surfaceColor = ThemeColors.getColor(alertDialogBuilderContext, R.attr.colorSurface, getClass().getCanonicalName());
    TypedArray a = alertDialogBuilderContext.obtainStyledAttributes(
            null, R.styleable.MaterialAlertDialog, alertDialogStyleAttr, materialDialogStyle);
    int backgroundColor = a.getColor(R.styleable.MaterialAlertDialog_backgroundTint, surfaceColor);
    // Recycled as soon as the tint is read, since the TypedArray is not used again.
    a.recycle();

    ShapeBackgroundDrawable materialShapeDrawable =
        new ShapeBackgroundDrawable(alertDialogBuilderContext, null, alertDialogStyleAttr, materialDialogStyle);
    materialShapeDrawable.initFromContext(alertDialogBuilderContext);
    materialShapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor));
    materialDialogBackground = materialShapeDrawable;

    // android.R.attr.dialogCornerRadius exists only from API 28, so older versions keep the
    // drawable's styled shape.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // In Android P+, we can directly fetch the custom dialogCornerRadius from theme attribute.
      TypedValue value = new TypedValue();
      theme.resolveAttribute(android.R.attr.dialogCornerRadius, value, true);
      float dimension = value.getDimension(getContext().getResources().getDisplayMetrics());
      if (value.type == TypedValue.TYPE_DIMENSION && dimension >= 0) {
        // make sure the value is valid dimension (radius >= 0) and within type dimension
        materialShapeDrawable.setCornerRadius(dimension);
      }
    }

    // Kept for create, which gives the drawable an elevation and wraps it in the insets.
    background = materialDialogBackground;
  }

  /**
   * Applies two layers: the helper overlay for the dialog style, then a ContextThemeWrapper with
   * the materialAlertDialogTheme resource on top, but only when that attribute resolves to a
   * non-zero value.
   */
  private static Context createThemedContext(Context context) {
    int materialAlertDialogThemeOverlay = readThemeOverlay(context);
    Context themedContext = ThemeOverlayHelper.wrapWithOverlay(
            context, null, alertDialogStyleAttr, materialDialogStyle);
    return materialAlertDialogThemeOverlay == 0
            ? themedContext
            : new ContextThemeWrapper(themedContext, materialAlertDialogThemeOverlay);
  }

  /**
   * Returns 0 when the attribute is not in the theme, and callers treat 0 as no overlay.
   */
  private static int readThemeOverlay(Context context) {
    TypedValue value = ThemeAttributes.resolve(context, materialAlertDialogThemeAttr);
    return value == null ? 0 : value.data;
  }

  /**
   * An explicit non-zero overlay wins over the theme attribute.
   */
  private static int resolveThemeResId(
          Context context, int themeOverlay) {
    return themeOverlay == 0 ? readThemeOverlay(context) : themeOverlay;
  }

  /**
   * Returns an {@code AlertDialog} with the provided builder properties. The window gets the
   * background drawable wrapped in the background insets, and the decor view gets a touch listener
   * that knows those insets.
   */
  @Override
  public AlertDialog create() {
    AlertDialog dialog = super.create();

    Window window = dialog.getWindow();
    View dialogView = window.getDecorView();

    // Checked with instanceof because background is typed as a plain Drawable.
    if (background instanceof ShapeBackgroundDrawable) {
      ShapeBackgroundDrawable materialShapeDrawable = (ShapeBackgroundDrawable) background;
      materialShapeDrawable.setElevation(ViewCompat.w(dialogView));
    }

    // Set the inset background to the window.
    window.setBackgroundDrawable(MaterialDialogUtils.insetBackground(background, backgroundInset));

    // The listener gets the same inset Rect that shrinks the drawn background.
    dialogView.setOnTouchListener(
            new DialogInsetTouchListener(dialog, backgroundInset));

    return dialog;
  }

  /**
   * This override and the others below cast the superclass's return to this class, so chains such
   * as setTitle(...).setView(...) keep this builder's type.
   */
  @Override
  public MaterialAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setAdapter(adapter, listener);
  }

  @Override
  public MaterialAlertDialogBuilder b(View view) {
    return (MaterialAlertDialogBuilder) super.b(view);
  }

  @Override
  public MaterialAlertDialogBuilder setIcon(Drawable icon) {
    return (MaterialAlertDialogBuilder) super.setIcon(icon);
  }

  @Override
  public MaterialAlertDialogBuilder d(CharSequence message) {
    return (MaterialAlertDialogBuilder) super.d(message);
  }

  @Override
  public MaterialAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setNegativeButton(textId, listener);
  }

  @Override
  public MaterialAlertDialogBuilder e(CharSequence text, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.e(text, listener);
  }

  @Override
  public MaterialAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    return (MaterialAlertDialogBuilder) super.setOnCancelListener(onCancelListener);
  }

  @Override
  public MaterialAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
    return (MaterialAlertDialogBuilder) super.setOnKeyListener(onKeyListener);
  }

  @Override
  public MaterialAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setPositiveButton(textId, listener);
  }

  /**
   * Not an override: a new name that delegates to the superclass and returns this builder's type.
   */
  public MaterialAlertDialogBuilder withNeutralButton(
          CharSequence text, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.h(text, listener);
  }

  @Override
  public MaterialAlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setSingleChoiceItems(adapter, checkedItem, listener);
  }

  @Override
  public MaterialAlertDialogBuilder setTitle(CharSequence title) {
    return (MaterialAlertDialogBuilder) super.setTitle(title);
  }

  @Override
  public MaterialAlertDialogBuilder setView(View view) {
    return (MaterialAlertDialogBuilder) super.setView(view);
  }
}
