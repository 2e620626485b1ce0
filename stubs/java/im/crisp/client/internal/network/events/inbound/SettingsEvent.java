// Stand-in for the Crisp chat SDK's website settings event, loaded by SettingsRestClient. The
// website ID, socket URL and customization plugin are set after reading; initialize() then applies
// the settings' colour theme to ThemeProvider.
package im.crisp.client.internal.network.events.inbound;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.data.Settings;
import im.crisp.client.internal.plugins.CustomizationPlugin;

import java.net.URL;

import theme.ThemeProvider;

public final class SettingsEvent {

    @SerializedName("settings")
    public Settings settings;

    private transient String websiteId;
    private transient URL url;
    private transient CustomizationPlugin customizationPlugin;

    public void setWebsiteId(@NonNull String websiteId) {
        this.websiteId = websiteId;
    }

    public void setUrl(@NonNull URL url) {
        this.url = url;
    }

    public void setCustomizationPlugin(@Nullable CustomizationPlugin customizationPlugin) {
        this.customizationPlugin = customizationPlugin;
    }

    public void initialize() {
        ThemeProvider.setThemeColor(settings == null ? null : settings.getColorTheme());
    }

    @Nullable
    public String getWebsiteId() {
        return websiteId;
    }

    @Nullable
    public URL getUrl() {
        return url;
    }

    @Nullable
    public CustomizationPlugin getCustomizationPlugin() {
        return customizationPlugin;
    }
}
