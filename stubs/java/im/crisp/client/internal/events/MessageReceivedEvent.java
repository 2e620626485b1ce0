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

    private final MessageContent content;
    private final long fingerprint;
    private final ChatMessage.MessageSender from;
    private final boolean mine;
    private final ChatMessage.MessageOrigin origin;
    private final List<MessagePreview> preview;
    private final Date timestamp;
    private final ChatMessage.MessageType type;
    private final boolean read;
    private final MessageUser user;

    public MessageReceivedEvent(MessageContent content, long fingerprint, ChatMessage.MessageSender from,
                                boolean mine, ChatMessage.MessageOrigin origin,
                                @Nullable List<MessagePreview> preview, Date timestamp,
                                ChatMessage.MessageType type, boolean read, MessageUser user) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.mine = mine;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        this.type = type;
        this.read = read;
        this.user = user;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    public ChatMessage.MessageType getType() {
        return type;
    }

    public MessageUser getUser() {
        return user;
    }
}
