// Stand-in for the Crisp chat SDK's default settings, used when a website sends none.
package im.crisp.client.internal.data;

public final class SettingsDefaults {

    public static final Settings DEFAULT = new Settings("default", "default", null);

    private SettingsDefaults() {
    }
}
