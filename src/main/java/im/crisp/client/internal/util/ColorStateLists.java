package im.crisp.client.internal.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.NonNull;

import im.crisp.client.R;
import theme.ThemeProvider;

/**
 * Provides convenience methods for accessing color state lists according to the Crisp theme.
 * This class helps retrieve ColorStateList objects based on the theme color, allowing dynamic
 * adaptation to different UI states such as disabled or selected.
 */
public final class ColorStateLists {

  /**
   * Modifies the alpha value of a color.
   *
   * @param color The color to modify.
   * @param alpha The new alpha value (0.0 to 1.0).
   * @return Modified color.
   */
  public static int withAlpha(int color, float alpha) {
    // Any alpha already in color is replaced. Alpha is scaled to 0..255 and rounded, so 0.38 gives
    // 97, 0.12 gives 31 and 0.08 gives 20.
    return Color.argb(
        Math.round(255 * alpha),
        Color.red(color),
        Color.green(color),
        Color.blue(color));
  }

  /**
   * Returns the ColorStateList for media selection background.
   *
   * @param context The context to access resources.
   * @return A ColorStateList for the media selection background.
   */
  public static ColorStateList getMediaSelectionBackground(@NonNull Context context) {
    // colors[i] is used for states[i], so both arrays must keep the same order.
    int[] colors = new int[] {
        ThemeProvider.getThemeColor().getRegular(context),
        context.getResources()
            .getColor(R.color.crisp_chat_mediaselection_selectionbutton_background_unchecked),
    };
    // The first matching state set wins, so the empty default set must stay last.
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_checked }, // Checked
        new int[] {} // Default
    };
    return new ColorStateList(states, colors);
  }

  /**
   * Returns the icon tint color state list.
   *
   * @param context The context used to retrieve the theme.
   * @param color   The color to apply in ENABLED and CHECKED state.
   * @return The generated ColorStateList.
   */
  public static ColorStateList getIconTintStateList(@NonNull Context context, int color) {
    int[] colors = new int[3];
    colors[0] = color;
    // Falls back to 0, which is transparent black, when the theme does not define colorOnSurface.
    TypedArray typedArray = context.getTheme()
        .obtainStyledAttributes(new int[] { com.google.android.material.R.attr.colorOnSurface });
    int colorOnSurface = typedArray.getColor(0, 0);
    // Recycled once the value is read, because the TypedArray is not used again.
    typedArray.recycle();

    colors[1] = context.getResources().getColor(R.color.crisp_chat_textview_buttons_icon_default); // Default
    colors[2] = withAlpha(colorOnSurface, 0.38f); // Disable

    // Enabled plus checked must come before enabled alone, or the checked color would never be
    // picked.
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_enabled, android.R.attr.state_checked }, // ENABLED,
                                                                                  // CHECKED
        new int[] { android.R.attr.state_enabled }, // ENABLED
        new int[] {} // disabled
    };

    return new ColorStateList(states, colors);
  }

  /**
   * Returns a ColorStateList for a single color state.
   *
   * @param color The color to use in the state list.
   * @return A ColorStateList with the specified color.
   */
  public static ColorStateList uniformColorStateList(int color) {
    // A single empty state set matches every state, so the color never changes.
    return new ColorStateList(
        new int[][] { new int[] {} },
        new int[] { color });
  }

  /**
   * Returns the overlay color state list based on primary color.
   *
   * @param primaryColor The primary color for shades.
   * @return A ColorStateList for overlay states.
   */
  public static ColorStateList getOverlayColorStateList(int primaryColor) {
    int[] colors = new int[4];
    colors[0] = colors[1] = withAlpha(primaryColor, 0.12f); // Pressed and Focused
    colors[2] = withAlpha(primaryColor, 0.08f); // Hovered
    colors[3] = Color.TRANSPARENT; // Others

    // Pressed comes before focused, so a view that is both uses the pressed entry. Both entries
    // use the same 12% color.
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed }, // On press
        new int[] { android.R.attr.state_focused }, // Focused
        new int[] { android.R.attr.state_hovered }, // Hovered
        new int[] {} // Others
    };

    return new ColorStateList(states, colors);
  }

  /**
   * Returns the primary shade state list.
   *
   * @param context The context to access resources.
   * @return A ColorStateList with primary shade colors.
   */
  public static ColorStateList getPrimaryShadeStateList(@NonNull Context context) {
    // Unchecked views get a transparent background.
    int[] colors = new int[] {
        ThemeProvider.getThemeColor().getShade700(context),
        Color.TRANSPARENT,
    };
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_checked }, // Checked
        new int[] {} // Default
    };
    return new ColorStateList(states, colors);
  }

  /**
   * Returns the ColorStateList for selection text color.
   *
   * @param context The context to retrieve colors and theme information.
   * @return A ColorStateList for selection text color.
   */
  public static ColorStateList getSelectionTextColorStateList(@NonNull Context context) {
    int[] colors = new int[] {
        ThemeProvider.getThemeColor().getReverse(context),
        context.getResources()
            .getColor(R.color.crisp_chat_mediaselection_selectionbutton_text_unchecked),
    };
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_checked }, // Checked
        new int[] {} // Default
    };
    return new ColorStateList(states, colors);
  }

}
