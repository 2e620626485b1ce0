// Stand-in for the Crisp chat SDK's audio content adapter: {"url", "type", "duration"} with the
// duration in whole seconds (0 when absent); the URL is required and must be valid.
package im.crisp.client.internal.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.MessageData.Kind.MessageAudio;

import java.lang.reflect.Type;

final class AudioAdapter implements JsonSerializer<MessageAudio>, JsonDeserializer<MessageAudio> {

    @Override
    public JsonElement serialize(MessageAudio src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        AdapterFields.put(json, "url", src.getUrl());
        AdapterFields.put(json, "type", src.getType());
        json.addProperty("duration", src.getDuration());
        return json;
    }

    @Override
    public MessageAudio deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject audio = AdapterFields.object(json);
        String duration = AdapterFields.optString(audio, "duration");
        try {
            return new MessageAudio(
                    AdapterFields.url(audio, "url"),
                    AdapterFields.optString(audio, "type"),
                    duration == null ? 0 : Integer.parseInt(duration));
        } catch (NumberFormatException e) {
            throw new JsonParseException("duration: not a number " + duration, e);
        }
    }
}
