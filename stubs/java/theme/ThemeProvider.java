// Stand-in for the Crisp chat SDK's theme provider: the chat's colour theme (set from a website's
// settings by SettingsEvent.initialize) and its colours.
package theme;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import im.crisp.client.R;

public final class ThemeProvider {

    private static ThemeColor themeColor = ThemeColor.DEFAULT;

    private ThemeProvider() {
    }

    @NonNull
    public static ThemeColor getThemeColor() {
        return themeColor;
    }

    /** Picks the theme by its settings name ("default", "black", ...); unknown names give DEFAULT. */
    public static void setThemeColor(@Nullable String name) {
        ThemeColor picked = ThemeColor.DEFAULT;
        for (ThemeColor color : ThemeColor.values()) {
            if (color.name().equalsIgnoreCase(name)) {
                picked = color;
            }
        }
        themeColor = picked;
    }

    public enum ThemeColor {
        DEFAULT(R.color.crisp_theme_default_regular, R.color.crisp_theme_default_shade700),
        BLACK(R.color.crisp_theme_black_regular, R.color.crisp_theme_black_shade700),
        GREEN(R.color.crisp_theme_green_regular, R.color.crisp_theme_green_shade700),
        RED(R.color.crisp_theme_red_regular, R.color.crisp_theme_red_shade700);

        private final int regular;
        private final int shade700;

        ThemeColor(@ColorRes int regular, @ColorRes int shade700) {
            this.regular = regular;
            this.shade700 = shade700;
        }

        @ColorInt
        public int getRegular(@NonNull Context context) {
            return ContextCompat.getColor(context, regular);
        }

        @ColorInt
        public int getShade700(@NonNull Context context) {
            return ContextCompat.getColor(context, shade700);
        }

        /** The colour drawn on top of the theme colour. */
        @ColorInt
        public int getReverse(@NonNull Context context) {
            return ContextCompat.getColor(context, R.color.crisp_theme_reverse);
        }
    }
}
