// Stand-in for the Crisp chat SDK's plugin names: the keys of a settings event's "plugins" object.
package im.crisp.client.internal.plugins;

import androidx.annotation.NonNull;

public enum PluginType {
    CUSTOMIZATION("urn:crisp.im:customization:0");

    private final String value;

    PluginType(String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
