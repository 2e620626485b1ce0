// Stand-in for the Crisp chat SDK's message author adapter: {"user_id", "nickname", "avatar"},
// each optional; the avatar must be a valid URL.
package im.crisp.client.internal.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.MessageUser;

import java.lang.reflect.Type;

final class ChatUserAdapter implements JsonSerializer<MessageUser>, JsonDeserializer<MessageUser> {

    @Override
    public JsonElement serialize(MessageUser src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        AdapterFields.put(json, "user_id", src.getUserId());
        AdapterFields.put(json, "nickname", src.getNickname());
        AdapterFields.put(json, "avatar", src.getAvatar());
        return json;
    }

    @Override
    public MessageUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject user = AdapterFields.object(json);
        return new MessageUser(
                AdapterFields.optString(user, "user_id"),
                AdapterFields.optString(user, "nickname"),
                AdapterFields.optUrl(user, "avatar"));
    }
}
