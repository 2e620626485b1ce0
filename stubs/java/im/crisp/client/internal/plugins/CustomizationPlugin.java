// Stand-in for the Crisp chat SDK's customization plugin: the website's chat customization, as its
// plugin ID and its settings object.
package im.crisp.client.internal.plugins;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class CustomizationPlugin {

    @SerializedName("plugin_id")
    private String pluginId;
    @SerializedName("settings")
    private JsonObject settings;

    @Nullable
    public JsonObject getSettings() {
        return settings;
    }
}
