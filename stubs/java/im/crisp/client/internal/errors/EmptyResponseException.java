// Stand-in for the Crisp chat SDK's EmptyResponseException, reported by SettingsRestClient.
package im.crisp.client.internal.errors;

public final class EmptyResponseException extends Exception {

    public EmptyResponseException(String message) {
        super(message);
    }
}
