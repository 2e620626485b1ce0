package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.events.MessageUpdatedEvent;
import im.crisp.client.internal.store.ChatDatabase;

import java.lang.reflect.Type;

/**
 * Turns an update payload holding a fingerprint and new content into a MessageUpdatedEvent. The
 * payload is not trusted for the message type. The type comes from the message already stored in
 * ChatDatabase under that fingerprint, so an update for a message not stored locally is dropped.
 * Content is parsed the same way as in the shared message parsing: text as a bare string, other
 * types as objects of the mapped class. Every failure path returns null.
 */
public final class MessageUpdatedDeserializer implements JsonDeserializer<MessageUpdatedEvent> {

    @Nullable
    @Override
    public MessageUpdatedEvent deserialize(@NonNull JsonElement json, @NonNull Type typeOfT, @NonNull JsonDeserializationContext context) {
        try {
            JsonObject payload = json.getAsJsonObject();
            // Required fingerprint. It is the key for the stored message and is carried into the
            // event.
            final long fingerprint = payload.getAsJsonPrimitive("fingerprint").getAsLong();
            // A database lookup runs during parsing, so this deserializer depends on
            // ChatDatabase's state at that moment.
            final ChatMessage message = ChatDatabase.getInstance().getMessage(fingerprint);
            if (message == null) {
                new StringBuilder()
                        .append("message:updated: ")
                        .append("message with fingerprint ")
                        .append(fingerprint).append(" not found, ignoring...");
                return null;
            }
            // Because the stored message's type is used, an update cannot change a message's type,
            // and its content must match that type.
            final ChatMessage.MessageType type = message.getType();
            final Class contentClass = ChatMessage.MessageType.TYPE_TO_CLASS.get(type);

            if (contentClass == null) {
                new StringBuilder()
                        .append("message:updated: ")
                        .append("type field - expected one of [text, file, animation, audio, picker, field, carousel] found ")
                        .append(type).append(", ignoring...");
                return null;
            }

            MessageContent content;
            JsonElement rawContent = payload.get("content");

            if (type == ChatMessage.MessageType.TEXT) {
                // For text, only a JSON string is accepted. Any other shape gives null content and
                // a null result.
                if (!rawContent.isJsonPrimitive() || !rawContent.getAsJsonPrimitive().isString()) {
                    content = null;
                } else {
                    final String text = rawContent.getAsString();
                    content = new TextContent(text);
                }
            } else {
                // A non-object value for a non-text type throws IllegalStateException, which the
                // catch below turns into null.
                content = context.deserialize(rawContent.getAsJsonObject(), contentClass);
            }

            if (content != null) {
                // The event carries only the fingerprint and the new content.
                return new MessageUpdatedEvent(fingerprint, content);
            }
        } catch (ClassCastException | IllegalArgumentException | IllegalStateException | JsonParseException e) {
            String errorMessage = e.getLocalizedMessage();

            new StringBuilder()
                    .append("message:updated: ")
                    .append(json).append("\n")
                    .append(errorMessage == null ? "Error while parsing message" : errorMessage)
                    .append(" ignoring...");
        }
        return null;
    }
}
