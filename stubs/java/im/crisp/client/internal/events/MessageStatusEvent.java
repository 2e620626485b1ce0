// Stand-in for the Crisp chat SDK's message acknowledgement event: which messages (by fingerprint)
// have been delivered or read. Read and written by MessageStatusAdapter.
package im.crisp.client.internal.events;

import androidx.annotation.NonNull;

import java.util.List;

public final class MessageStatusEvent {

    public enum Status {
        DELIVERED("delivered"),
        READ("read");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    private final List<Long> fingerprints;
    private final Status status;

    public MessageStatusEvent(@NonNull List<Long> fingerprints, @NonNull Status status) {
        this.fingerprints = fingerprints;
        this.status = status;
    }

    @NonNull
    public List<Long> getFingerprints() {
        return fingerprints;
    }

    @NonNull
    public Status getStatus() {
        return status;
    }
}
