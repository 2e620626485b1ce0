// Stand-in for the Crisp chat SDK's file content adapter: {"name", "url", "type"}; the URL is
// required and must be valid.
package im.crisp.client.internal.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.MessageData.Kind.MessageFile;

import java.lang.reflect.Type;

final class FileAdapter implements JsonSerializer<MessageFile>, JsonDeserializer<MessageFile> {

    @Override
    public JsonElement serialize(MessageFile src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        AdapterFields.put(json, "name", src.getName());
        AdapterFields.put(json, "url", src.getUrl());
        AdapterFields.put(json, "type", src.getType());
        return json;
    }

    @Override
    public MessageFile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject file = AdapterFields.object(json);
        return new MessageFile(
                AdapterFields.optString(file, "name"),
                AdapterFields.url(file, "url"),
                AdapterFields.optString(file, "type"));
    }
}
