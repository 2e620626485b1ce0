// Stand-in for the Crisp chat SDK's adapter base: a TypeAdapterFactory for one class that lets the
// next adapter Gson has for it (its own reflective one, or a registered deserializer) do the work,
// then hands the JSON tree to writeFields after writing and to readFields after reading.
package im.crisp.client.internal.serialization;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class BaseTypeAdapter<T> implements TypeAdapterFactory {

    private final Class<T> type;

    public BaseTypeAdapter(@NonNull Class<T> type) {
        this.type = type;
    }

    public abstract void writeFields(@NonNull T src, @NonNull JsonElement root);

    public abstract void readFields(@NonNull JsonElement json, @NonNull T dest);

    @Override
    @SuppressWarnings("unchecked")
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> typeToken) {
        if (typeToken.getRawType() != type) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, (TypeToken<T>) typeToken);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return (TypeAdapter<R>) new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                JsonElement tree = delegate.toJsonTree(value);
                if (value != null) {
                    writeFields(value, tree);
                }
                elementAdapter.write(out, tree);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                T value = delegate.fromJsonTree(tree);
                if (value != null) {
                    readFields(tree, value);
                }
                return value;
            }
        }.nullSafe();
    }
}
