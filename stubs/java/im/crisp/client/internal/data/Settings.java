// Stand-in for the Crisp chat SDK's website chat settings (the "settings" object of a settings
// event): the chat's colour theme, its text theme and its welcome message.
package im.crisp.client.internal.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public final class Settings {

    @SerializedName("color_theme")
    private String colorTheme;
    @SerializedName("text_theme")
    private String textTheme;
    @SerializedName("welcome_message")
    private String welcomeMessage;

    public Settings(@Nullable String colorTheme, @Nullable String textTheme, @Nullable String welcomeMessage) {
        this.colorTheme = colorTheme;
        this.textTheme = textTheme;
        this.welcomeMessage = welcomeMessage;
    }

    @Nullable
    public String getColorTheme() {
        return colorTheme;
    }
}
