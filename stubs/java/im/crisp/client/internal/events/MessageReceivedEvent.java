// Stand-in for the Crisp chat SDK's "message:received" socket event: a message the chat server
// pushes, built by MessageReceivedDeserializer.
package im.crisp.client.internal.events;

import androidx.annotation.Nullable;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.model.MessagePreview;

import java.util.Date;
import java.util.List;

public final class MessageReceivedEvent {

    /** The pushed message; a received message is never an edited one. */
    private final ChatMessage message;

    public MessageReceivedEvent(MessageContent content, long fingerprint, ChatMessage.MessageSender from,
                                boolean mine, ChatMessage.MessageOrigin origin,
                                @Nullable List<MessagePreview> preview, Date timestamp,
                                ChatMessage.MessageType type, boolean read, MessageUser user) {
        this.message = new ChatMessage(content, fingerprint, from, mine, origin, preview, timestamp, type, read, user, false);
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public long getFingerprint() {
        return message.getFingerprint();
    }

    public ChatMessage.MessageType getType() {
        return message.getType();
    }
}
