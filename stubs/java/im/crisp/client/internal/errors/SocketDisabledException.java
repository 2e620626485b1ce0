// Stand-in for the Crisp chat SDK's SocketDisabledException, reported by SettingsRestClient.
package im.crisp.client.internal.errors;

public final class SocketDisabledException extends Exception {

    public SocketDisabledException(String message) {
        super(message);
    }
}
