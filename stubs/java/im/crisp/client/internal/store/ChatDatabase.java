// Stand-in for the Crisp chat SDK's message store: the chat's messages, in memory for the app's
// process, by fingerprint in the order first saved, each kept as the JSON that GsonProvider writes
// and read back through it.
package im.crisp.client.internal.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.serialization.GsonProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatDatabase {

    private static final ChatDatabase instance = new ChatDatabase();

    private final Map<Long, String> messages = new LinkedHashMap<>();

    private ChatDatabase() {
    }

    @NonNull
    public static ChatDatabase getInstance() {
        return instance;
    }

    /** Stores the message, replacing any stored one with the same fingerprint. */
    public synchronized void saveMessage(@NonNull ChatMessage message) {
        messages.put(message.getFingerprint(), GsonProvider.getGson().toJson(message));
    }

    @Nullable
    public synchronized ChatMessage getMessage(long fingerprint) {
        String json = messages.get(fingerprint);
        return json == null ? null : GsonProvider.getGson().fromJson(json, ChatMessage.class);
    }

    /** Every stored message, in the order first saved. */
    @NonNull
    public synchronized List<ChatMessage> getMessages() {
        List<ChatMessage> list = new ArrayList<>();
        for (String json : messages.values()) {
            list.add(GsonProvider.getGson().fromJson(json, ChatMessage.class));
        }
        return list;
    }
}
