// Stand-in for the Crisp chat SDK's "message:updated" socket event: new content for a stored
// message, built by MessageUpdatedDeserializer.
package im.crisp.client.internal.events;

import androidx.annotation.NonNull;

import im.crisp.client.internal.content.MessageContent;

public final class MessageUpdatedEvent {

    private final long fingerprint;
    private final MessageContent content;

    public MessageUpdatedEvent(long fingerprint, @NonNull MessageContent content) {
        this.fingerprint = fingerprint;
        this.content = content;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    @NonNull
    public MessageContent getContent() {
        return content;
    }
}
