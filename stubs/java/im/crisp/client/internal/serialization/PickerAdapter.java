// Stand-in for the Crisp chat SDK's picker content adapter:
// {"id", "text", "choices": [{"value", "label", "selected"}]}; id, text and each choice's value and
// label are required, "selected" counts as false when absent.
package im.crisp.client.internal.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.MessageData.Kind.MessagePicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

final class PickerAdapter implements JsonSerializer<MessagePicker>, JsonDeserializer<MessagePicker> {

    @Override
    public JsonElement serialize(MessagePicker src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("id", src.getId());
        json.addProperty("text", src.getText());
        JsonArray choices = new JsonArray();
        for (MessagePicker.Choice choice : src.getChoices()) {
            JsonObject item = new JsonObject();
            item.addProperty("value", choice.getValue());
            item.addProperty("label", choice.getLabel());
            item.addProperty("selected", choice.isSelected());
            choices.add(item);
        }
        json.add("choices", choices);
        return json;
    }

    @Override
    public MessagePicker deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject picker = AdapterFields.object(json);
        JsonElement rawChoices = picker.get("choices");
        if (rawChoices == null || !rawChoices.isJsonArray()) {
            throw new JsonParseException("choices: expected an array");
        }
        List<MessagePicker.Choice> choices = new ArrayList<>();
        for (JsonElement rawChoice : rawChoices.getAsJsonArray()) {
            JsonObject choice = AdapterFields.object(rawChoice);
            choices.add(new MessagePicker.Choice(
                    AdapterFields.string(choice, "value"),
                    AdapterFields.string(choice, "label"),
                    Boolean.parseBoolean(AdapterFields.optString(choice, "selected"))));
        }
        return new MessagePicker(AdapterFields.string(picker, "id"), AdapterFields.string(picker, "text"), choices);
    }
}
