package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;

/**
 * When a text message is serialized, its TextContent is written as a plain "content" string, the
 * same shape the deserializers read back. readFields adds nothing.
 */
public final class ChatMessageSerializer extends BaseTypeAdapter<ChatMessage> {

    public ChatMessageSerializer() {
        super(ChatMessage.class);
    }

    @Override
    public void writeFields(@NonNull ChatMessage src, @NonNull JsonElement root) {
        if (src.getType() == ChatMessage.MessageType.TEXT) {
            // A TEXT message's content is cast to TextContent. Other types leave "content" as the
            // base adapter produced it.
            TextContent content = (TextContent) src.getContent();
            root.getAsJsonObject().add("content", new JsonPrimitive(content.getText()));
        }
    }

    @Override
    public void readFields(@NonNull JsonElement json, @NonNull ChatMessage dest) {

    }
}
