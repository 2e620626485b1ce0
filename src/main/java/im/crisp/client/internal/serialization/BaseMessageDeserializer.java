/*
 * Common JSON-to-message parsing shared by the message deserializers. It reads the shared fields
 * and uses the message type to pick a content class. It builds the content and hands every value
 * to the subclass's createMessage, which decides the result type. An unknown type, unusable text
 * content, or any caught parse exception yields null instead of an exception, so callers must
 * expect null. Subclass constructors set eventName, which labels the error text built on those
 * paths.
 */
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
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.model.MessagePreview;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

abstract class BaseMessageDeserializer<T> implements JsonDeserializer<T> {

    /**
     * Assigned by each subclass constructor. If a subclass leaves it unset, it reads as "null" in
     * the error text.
     */
    protected String eventName;

    public BaseMessageDeserializer() {
    }

    /**
     * Called only after all fields have parsed and content is non-null. Subclasses choose which of
     * these values their result type keeps.
     */
    @NonNull
    public abstract T createMessage(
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
    );

    @Override
    public T deserialize(@NonNull JsonElement json, @NonNull Type typeOfT, @NonNull JsonDeserializationContext context) {
        try {
            final JsonObject payload = json.getAsJsonObject();
            // The fingerprint is read as a required long. The optional fields below default
            // instead of failing.
            final long fingerprint = payload.getAsJsonPrimitive("fingerprint").getAsLong();

            final ChatMessage.MessageSender from = context.<ChatMessage.MessageSender>deserialize(payload.getAsJsonPrimitive("from"), ChatMessage.MessageSender.class);
            // An absent "is_me" key reads as false. The same rule applies to "read" and "edited"
            // below.
            final boolean mine = payload.has("is_me") && payload.getAsJsonPrimitive("is_me").getAsBoolean();
            final ChatMessage.MessageOrigin origin = context.<ChatMessage.MessageOrigin>deserialize(payload.getAsJsonPrimitive("origin"), ChatMessage.MessageOrigin.class);
            // Preview is null when the key is absent or JSON null. ChatMessage.PREVIEW_LIST_TYPE
            // gives Gson the list's element type, which a raw List class could not.
            final List<MessagePreview> preview = payload.has("preview") && !payload.get("preview").isJsonNull() ? context.<List<MessagePreview>>deserialize(payload.getAsJsonArray("preview"), ChatMessage.PREVIEW_LIST_TYPE) : null;
            final boolean read = payload.has("read") && payload.getAsJsonPrimitive("read").getAsBoolean();
            final Date timestamp = context.<Date>deserialize(payload.getAsJsonPrimitive("timestamp"), Date.class);
            final MessageUser user = context.<MessageUser>deserialize(payload.getAsJsonObject("user"), MessageUser.class);
            final boolean edited = payload.has("edited") && payload.getAsJsonPrimitive("edited").getAsBoolean();

            final ChatMessage.MessageType type = context.<ChatMessage.MessageType>deserialize(payload.getAsJsonPrimitive("type"), ChatMessage.MessageType.class);
            // Maps the parsed type to its content class. A type with no entry in TYPE_TO_CLASS
            // yields null here.
            final Class contentClass = ChatMessage.MessageType.TYPE_TO_CLASS.get(type);

            if (contentClass == null) {
                new StringBuilder()
                            .append(eventName)
                            .append(": type field - expected one of [text, file, animation, audio, picker, field, carousel] found ")
                            .append(type).append(", ignoring...");
                // Unsupported types return null before the content is touched, so createMessage
                // never sees them.
                return null;
            }

            MessageContent content;
            JsonElement rawContent = payload.get("content");

            // Text messages carry content as a bare JSON string that is wrapped in TextContent.
            // For example, "content": "hi" gives TextContent("hi"), while "content": {"text":
            // "hi"} gives null content and the method returns null.
            if (type == ChatMessage.MessageType.TEXT) {
                if (!rawContent.isJsonPrimitive() || !rawContent.getAsJsonPrimitive().isString()) {
                    content = null;
                } else {
                    final String text = rawContent.getAsString();
                    content = new TextContent(text);
                }
            } else {
                // Non-text content must be a JSON object. Any other shape makes getAsJsonObject
                // throw IllegalStateException, which the catch below turns into a null result.
                content = context.deserialize(rawContent.getAsJsonObject(), contentClass);
            }

            // Null content skips createMessage and falls through to the final return null.
            if (content != null) {
                return createMessage(content, fingerprint, from, mine, origin, preview, timestamp, type, read, user, edited);
            }
        } catch (ClassCastException | IllegalArgumentException | IllegalStateException | JsonParseException e) {
            final String errorMessage = e.getLocalizedMessage();

            new StringBuilder()
                    .append(eventName).append(": ")
                    .append(json).append("\n")
                    .append(errorMessage == null ? "Error while parsing message" : errorMessage)
                    .append(" ignoring...");
        }

        return null;
    }
}
