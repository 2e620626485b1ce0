// Stand-in for the Crisp chat SDK's message store: the chat's messages, in memory, by fingerprint.
package im.crisp.client.internal.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.data.ChatMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatDatabase {

    private static final ChatDatabase instance = new ChatDatabase();

    private final Map<Long, ChatMessage> messages = new LinkedHashMap<>();

    private ChatDatabase() {
    }

    @NonNull
    public static ChatDatabase getInstance() {
        return instance;
    }

    /** Stores the message, replacing any stored one with the same fingerprint. */
    public synchronized void saveMessage(@NonNull ChatMessage message) {
        messages.put(message.getFingerprint(), message);
    }

    @Nullable
    public synchronized ChatMessage getMessage(long fingerprint) {
        return messages.get(fingerprint);
    }
}
