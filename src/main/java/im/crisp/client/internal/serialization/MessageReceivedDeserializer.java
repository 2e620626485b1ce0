package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.events.MessageReceivedEvent;
import im.crisp.client.internal.model.MessagePreview;

import java.util.Date;
import java.util.List;

/**
 * Builds MessageReceivedEvent objects through the shared base parsing. The only differences are
 * the event label and the constructor used. The edited value parsed by the base is not passed to
 * the event, so an edited flag in a received payload is dropped.
 */
public final class MessageReceivedDeserializer extends BaseMessageDeserializer<MessageReceivedEvent> {

    public MessageReceivedDeserializer() {
        // Label used in this deserializer's error text.
        this.eventName = "message:received";
    }

    @NonNull
    @Override
    public MessageReceivedEvent createMessage(
            MessageContent content,
            long fingerprint,
            ChatMessage.MessageSender from,
            boolean mine,
            ChatMessage.MessageOrigin origin,
            @Nullable List<MessagePreview> preview,
            Date timestamp,
            ChatMessage.MessageType type,
            boolean read,
            MessageUser user,
            boolean edited
    ) {
        // Passes every parsed value except edited.
        return new MessageReceivedEvent(content, fingerprint, from, mine, origin, preview, timestamp, type, read, user);
    }
}
