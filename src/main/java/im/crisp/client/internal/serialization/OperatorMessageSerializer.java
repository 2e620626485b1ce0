package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.messages.OperatorMessage;

/**
 * When an OperatorMessage is serialized as text, its TextContent is written as a plain "content"
 * string, the same shape ChatMessageSerializer produces. readFields adds nothing.
 */
public final class OperatorMessageSerializer extends BaseTypeAdapter<OperatorMessage> {

    public OperatorMessageSerializer() {
        super(OperatorMessage.class);
    }

    @Override
    public void writeFields(@NonNull OperatorMessage src, @NonNull JsonElement root) {
        if (src.getType() == ChatMessage.MessageType.TEXT) {
            // Only TEXT messages are cast to TextContent. Other types leave "content" as the base
            // adapter produced it.
            TextContent content = (TextContent) src.getContent();
            root.getAsJsonObject().add("content", new JsonPrimitive(content.getText()));
        }
    }

    @Override
    public void readFields(@NonNull JsonElement json, @NonNull OperatorMessage dest) {

    }
}
