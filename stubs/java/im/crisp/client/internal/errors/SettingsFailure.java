// Stand-in for the Crisp chat SDK's SettingsFailure: a settings request failed in transport or
// conversion; the cause is kept.
package im.crisp.client.internal.errors;

public final class SettingsFailure extends Exception {

    public SettingsFailure(Throwable cause) {
        super(cause);
    }
}
