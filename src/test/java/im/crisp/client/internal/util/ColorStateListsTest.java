/*
 * Checks the color state lists built by ColorStateLists, both from a raw color and from a Material
 * light theme context and ThemeProvider's theme colors. colorFor reads the color a list picks for
 * a given state set. Each assertion pairs a state combination with the alpha or resource color
 * that the list should pick for it.
 */
package im.crisp.client.internal.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

import im.crisp.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import theme.ThemeProvider;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListsTest {

    private static final int CHECKED = android.R.attr.state_checked;
    private static final int ENABLED = android.R.attr.state_enabled;

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    /**
     * Any state set the list has no entry for returns the fixed fallback 0x12345678, so a missing
     * entry shows up as a wrong color instead of passing by chance.
     */
    private static int colorFor(ColorStateList list, int... states) {
        return list.getColorForState(states, 0x12345678);
    }

    @Test
    public void alphaAndOverlayStates() {
        // Alpha 0.38 of 255 is 96.9, and the expected alpha of 97 shows that withAlpha rounds
        // rather than truncates. The RGB part stays unchanged.
        assertEquals(Color.argb(97, 0x11, 0x22, 0x33), ColorStateLists.withAlpha(0xFF112233, 0.38f));

        ColorStateList overlay = ColorStateLists.getOverlayColorStateList(0xFF112233);
        // Pressed with focused and focused alone share alpha 31, hovered is lighter at 20, and a
        // state set that is only enabled gets transparent.
        assertEquals(Color.argb(31, 0x11, 0x22, 0x33),
                colorFor(overlay, android.R.attr.state_pressed, android.R.attr.state_focused));
        assertEquals(Color.argb(31, 0x11, 0x22, 0x33), colorFor(overlay, android.R.attr.state_focused));
        assertEquals(Color.argb(20, 0x11, 0x22, 0x33), colorFor(overlay, android.R.attr.state_hovered));
        assertEquals(Color.TRANSPARENT, colorFor(overlay, ENABLED));

        // A uniform list gives the same color for any state set, including the empty one.
        ColorStateList uniform = ColorStateLists.uniformColorStateList(Color.RED);
        assertEquals(Color.RED, colorFor(uniform, CHECKED, ENABLED));
        assertEquals(Color.RED, colorFor(uniform));
    }

    @Test
    public void themedListsFollowCheckedAndEnabled() {
        ThemeProvider.ThemeColor theme = ThemeProvider.getThemeColor();

        // Checked and enabled gives the passed color, and enabled alone gives the default icon
        // color resource. Checked while not enabled has alpha 97, which is the same 0.38 fade that
        // withAlpha applies.
        ColorStateList icon = ColorStateLists.getIconTintStateList(context, Color.BLUE);
        assertEquals(Color.BLUE, colorFor(icon, ENABLED, CHECKED));
        assertEquals(ContextCompat.getColor(context, R.color.crisp_chat_textview_buttons_icon_default), colorFor(icon, ENABLED));
        int disabled = colorFor(icon, CHECKED);
        assertEquals(97, Color.alpha(disabled));

        // Checked picks the theme's regular color, and an empty state set falls through to the
        // unchecked background resource.
        ColorStateList background = ColorStateLists.getMediaSelectionBackground(context);
        assertEquals(theme.getRegular(context), colorFor(background, CHECKED));
        assertEquals(ContextCompat.getColor(context, R.color.crisp_chat_mediaselection_selectionbutton_background_unchecked),
                colorFor(background));

        // Checked picks the theme's 700 shade, and unchecked but enabled is transparent.
        ColorStateList shade = ColorStateLists.getPrimaryShadeStateList(context);
        assertEquals(theme.getShade700(context), colorFor(shade, CHECKED));
        assertEquals(Color.TRANSPARENT, colorFor(shade, ENABLED));

        // Checked text uses the theme's reverse color, and unchecked text uses the unchecked text
        // resource.
        ColorStateList text = ColorStateLists.getSelectionTextColorStateList(context);
        assertEquals(theme.getReverse(context), colorFor(text, CHECKED));
        assertEquals(ContextCompat.getColor(context, R.color.crisp_chat_mediaselection_selectionbutton_text_unchecked),
                colorFor(text, ENABLED));
    }
}
