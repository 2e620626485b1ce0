// Stand-in for the Crisp chat SDK's message status adapter: {"status": "delivered"|"read",
// "fingerprints": [numbers]}; both keys are required.
package im.crisp.client.internal.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.events.MessageStatusEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

final class MessageStatusAdapter implements JsonSerializer<MessageStatusEvent>, JsonDeserializer<MessageStatusEvent> {

    @Override
    public JsonElement serialize(MessageStatusEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("status", src.getStatus().getValue());
        JsonArray fingerprints = new JsonArray();
        for (Long fingerprint : src.getFingerprints()) {
            fingerprints.add(fingerprint);
        }
        json.add("fingerprints", fingerprints);
        return json;
    }

    @Override
    public MessageStatusEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject event = AdapterFields.object(json);
        String rawStatus = AdapterFields.string(event, "status");
        MessageStatusEvent.Status status = null;
        for (MessageStatusEvent.Status candidate : MessageStatusEvent.Status.values()) {
            if (candidate.getValue().equals(rawStatus)) {
                status = candidate;
            }
        }
        if (status == null) {
            throw new JsonParseException("status: unknown value " + rawStatus);
        }
        JsonElement rawFingerprints = event.get("fingerprints");
        if (rawFingerprints == null || !rawFingerprints.isJsonArray()) {
            throw new JsonParseException("fingerprints: expected an array");
        }
        List<Long> fingerprints = new ArrayList<>();
        try {
            for (JsonElement fingerprint : rawFingerprints.getAsJsonArray()) {
                fingerprints.add(fingerprint.getAsLong());
            }
        } catch (IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            throw new JsonParseException("fingerprints: expected numbers", e);
        }
        return new MessageStatusEvent(fingerprints, status);
    }
}
