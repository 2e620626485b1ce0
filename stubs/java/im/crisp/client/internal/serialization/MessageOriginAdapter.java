// Stand-in for the Crisp chat SDK's message origin adapter: an origin travels as its bare string
// ("chat", "email" or "urn:..."); any other string is a parse error.
package im.crisp.client.internal.serialization;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import im.crisp.client.internal.data.ChatMessage;

import java.io.IOException;

final class MessageOriginAdapter extends TypeAdapter<ChatMessage.MessageOrigin> {

    @Override
    public void write(JsonWriter out, ChatMessage.MessageOrigin value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public ChatMessage.MessageOrigin read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            return ChatMessage.MessageOrigin.fromValue(in.nextString());
        } catch (IllegalArgumentException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }
}
