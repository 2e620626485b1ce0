package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.model.MessagePreview;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Builds a ChatMessage through the shared base parsing, then reads extra per-message display and
 * delivery state that the base ignores: send time, delivery flags, streak flags and the read mark.
 * These extras are read only when the base returned a message. All six values are read before any
 * setter runs, so a parse failure among them leaves the message with none of them applied rather
 * than a partial set. The message is still returned in that case.
 */
public final class ChatMessageDeserializer extends BaseMessageDeserializer<ChatMessage> {

    public ChatMessageDeserializer() {
        // Uses the simple class name as the label in this deserializer's error text.
        eventName = ChatMessage.class.getSimpleName();
    }

    @Override
    public ChatMessage deserialize(@NonNull JsonElement json, @NonNull Type typeOfT, @NonNull JsonDeserializationContext context) {
        ChatMessage message = super.deserialize(json, typeOfT, context);

        // A null base result is returned as is, without reading the extra fields.
        if (message != null) {
            try {
                final JsonObject payload = json.getAsJsonObject();

                // An absent key or JSON null gives a null sendTimestamp, which is replaced below.
                final JsonElement sendTime = payload.has("sendTimestamp") ? payload.get("sendTimestamp") : null;
                final Date sendTimestamp = sendTime == null || sendTime.isJsonNull()
                        ? null
                        : context.<Date>deserialize(sendTime.getAsJsonPrimitive(), Date.class);
                // Each flag reads as false when its key is absent.
                final boolean delivering = payload.has("delivering") && payload.getAsJsonPrimitive("delivering").getAsBoolean();
                final boolean deliveryFailed = payload.has("deliveryFailed") && payload.getAsJsonPrimitive("deliveryFailed").getAsBoolean();
                final boolean isFirstMessageStreak = payload.has("isFirstMessageStreak") && payload.getAsJsonPrimitive("isFirstMessageStreak").getAsBoolean();
                final boolean isLastMessageStreak = payload.has("isLastMessageStreak") && payload.getAsJsonPrimitive("isLastMessageStreak").getAsBoolean();
                final boolean displayReadMark = payload.has("displayReadMark") && payload.getAsJsonPrimitive("displayReadMark").getAsBoolean();

                // A missing send time falls back to the message timestamp. For example, a payload
                // with timestamp T and no "sendTimestamp" ends with both equal to T.
                message.setSendTimestamp(sendTimestamp == null ? message.getTimestamp() : sendTimestamp);
                message.setDelivering(delivering);
                message.setDeliveryFailed(deliveryFailed);
                message.setFirstMessageStreak(isFirstMessageStreak);
                message.setLastMessageStreak(isLastMessageStreak);
                message.setDisplayReadMark(displayReadMark);
            } catch (IllegalStateException | JsonParseException e) {
                final String errorMessage = e.getLocalizedMessage();
                new StringBuilder()
                        .append(eventName).append(": ")
                        .append(json).append("\n")
                        .append(errorMessage == null
                                ? "Error while parsing transient fields of message"
                                : errorMessage).append(" ignoring...");
            }
        }

        return message;
    }

    @NonNull
    @Override
    public ChatMessage createMessage(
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
        // Unlike the received-event deserializer, this passes edited through to the result.
        return new ChatMessage(content, fingerprint, from, mine, origin, preview, timestamp, type, read, user, edited);
    }
}
