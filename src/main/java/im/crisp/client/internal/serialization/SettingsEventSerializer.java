package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.data.SettingsDefaults;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.plugins.CustomizationPlugin;
import im.crisp.client.internal.plugins.PluginType;

/**
 * Post-processes a parsed SettingsEvent. It replaces missing or empty settings with
 * SettingsDefaults.DEFAULT, and it parses the customization plugin out of the "plugins" object.
 * writeFields adds nothing, so serialization is left to the base adapter.
 */
public final class SettingsEventSerializer extends BaseTypeAdapter<SettingsEvent> {

    public SettingsEventSerializer() {
        super(SettingsEvent.class);
    }

    @Override
    public void writeFields(@NonNull SettingsEvent src, @NonNull JsonElement root) {

    }

    @Override
    public void readFields(@NonNull JsonElement json, @NonNull SettingsEvent dest) {
        // Non-object input leaves dest untouched.
        final JsonObject settingsEvent = json.isJsonObject() ? json.getAsJsonObject() : null;

        if (settingsEvent != null) {
            // Fall back to default settings when none are provided
            JsonElement settings = settingsEvent.get("settings");
            // An absent key, JSON null or an empty settings object is replaced with defaults. A
            // non-empty object is kept as read.
            if (settings == null || settings.isJsonNull() || settings.isJsonObject() && settings.getAsJsonObject().size() == 0) {
                dest.settings = SettingsDefaults.DEFAULT;
            }

            // Plugins are looked up only when "plugins" is a JSON object. Other shapes are
            // ignored.
            JsonElement rawPlugins = settingsEvent.get("plugins");
            if (rawPlugins != null && rawPlugins.isJsonObject()) {
                // Only the entry keyed by PluginType.CUSTOMIZATION's value is read. Other plugin
                // entries are left alone.
                JsonElement customization = ((JsonObject)rawPlugins).get(PluginType.CUSTOMIZATION.getValue());
                if (customization != null && customization.isJsonObject()) {
                    try {
                        // Parsed with the default Gson instance, so transient fields of
                        // CustomizationPlugin are skipped.
                        dest.setCustomizationPlugin(GsonProvider.getGson().fromJson(customization, CustomizationPlugin.class));
                    } catch (JsonParseException parseException) {
                        // A malformed customization entry is printed and leaves the plugin unset.
                        // The rest of the event is kept.
                        parseException.printStackTrace();
                    }
                }
            }
        }
    }
}
