// Stand-in for the Crisp chat SDK's SettingsException: the SDK has no website to load settings for.
package im.crisp.client.internal.errors;

public final class SettingsException extends Exception {

    public SettingsException(String message) {
        super(message);
    }
}
