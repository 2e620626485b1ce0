// Part of the stand-in for the Crisp chat SDK's Gson adapters: reading helpers they share.
package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.net.MalformedURLException;
import java.net.URL;

final class AdapterFields {

    private AdapterFields() {
    }

    @NonNull
    static JsonObject object(@NonNull JsonElement json) {
        if (!json.isJsonObject()) {
            throw new JsonParseException("Expected an object, found " + json);
        }
        return json.getAsJsonObject();
    }

    /** The key's string, or null when it is absent or JSON null. */
    @Nullable
    static String optString(@NonNull JsonObject object, @NonNull String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonPrimitive()) {
            throw new JsonParseException(key + ": expected a string, found " + value);
        }
        return value.getAsString();
    }

    @NonNull
    static String string(@NonNull JsonObject object, @NonNull String key) {
        String value = optString(object, key);
        if (value == null) {
            throw new JsonParseException(key + ": missing");
        }
        return value;
    }

    @Nullable
    static URL optUrl(@NonNull JsonObject object, @NonNull String key) {
        String value = optString(object, key);
        if (value == null) {
            return null;
        }
        try {
            return new URL(value);
        } catch (MalformedURLException e) {
            throw new JsonParseException(key + ": invalid URL " + value, e);
        }
    }

    @NonNull
    static URL url(@NonNull JsonObject object, @NonNull String key) {
        URL value = optUrl(object, key);
        if (value == null) {
            throw new JsonParseException(key + ": missing");
        }
        return value;
    }

    static void put(@NonNull JsonObject object, @NonNull String key, @Nullable Object value) {
        if (value != null) {
            object.addProperty(key, value.toString());
        }
    }
}
