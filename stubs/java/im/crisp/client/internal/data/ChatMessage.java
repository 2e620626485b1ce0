// Stand-in for the Crisp chat SDK's chat message. Field names are the payload keys that
// ChatMessageDeserializer reads; the transient fields are local display state, written only by
// GsonProvider.getGsonWithTransient().
package im.crisp.client.internal.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.MessageData.Kind.MessageAudio;
import im.crisp.client.internal.data.MessageData.Kind.MessageCarousel;
import im.crisp.client.internal.data.MessageData.Kind.MessageField;
import im.crisp.client.internal.data.MessageData.Kind.MessageFile;
import im.crisp.client.internal.data.MessageData.Kind.MessagePicker;
import im.crisp.client.internal.model.MessagePreview;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ChatMessage {

    public static final Type PREVIEW_LIST_TYPE = new TypeToken<List<MessagePreview>>() {
    }.getType();

    @SerializedName("content")
    private MessageContent content;
    @SerializedName("fingerprint")
    private long fingerprint;
    @SerializedName("from")
    private MessageSender from;
    @SerializedName("is_me")
    private boolean mine;
    @SerializedName("origin")
    private MessageOrigin origin;
    @SerializedName("preview")
    private List<MessagePreview> preview;
    @SerializedName("timestamp")
    private Date timestamp;
    @SerializedName("type")
    private MessageType type;
    @SerializedName("read")
    private boolean read;
    @SerializedName("user")
    private MessageUser user;
    @SerializedName("edited")
    private boolean edited;

    @SerializedName("sendTimestamp")
    private transient Date sendTimestamp;
    @SerializedName("delivering")
    private transient boolean delivering;
    @SerializedName("deliveryFailed")
    private transient boolean deliveryFailed;
    @SerializedName("isFirstMessageStreak")
    private transient boolean firstMessageStreak;
    @SerializedName("isLastMessageStreak")
    private transient boolean lastMessageStreak;
    @SerializedName("displayReadMark")
    private transient boolean displayReadMark;

    public ChatMessage(MessageContent content, long fingerprint, MessageSender from, boolean mine,
                       MessageOrigin origin, @Nullable List<MessagePreview> preview, Date timestamp,
                       MessageType type, boolean read, MessageUser user, boolean edited) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.mine = mine;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        this.type = type;
        this.read = read;
        this.user = user;
        this.edited = edited;
        this.sendTimestamp = timestamp;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    /** Messages are identified by their fingerprint. */
    public long getMessageId() {
        return fingerprint;
    }

    public MessageSender getFrom() {
        return from;
    }

    public boolean isMine() {
        return mine;
    }

    public MessageOrigin getOrigin() {
        return origin;
    }

    @Nullable
    public List<MessagePreview> getPreview() {
        return preview;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public MessageType getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public MessageUser getUser() {
        return user;
    }

    public boolean isEdited() {
        return edited;
    }

    public Date getSendTimestamp() {
        return sendTimestamp;
    }

    public void setSendTimestamp(Date sendTimestamp) {
        this.sendTimestamp = sendTimestamp;
    }

    public boolean isDelivering() {
        return delivering;
    }

    public void setDelivering(boolean delivering) {
        this.delivering = delivering;
    }

    public void setDeliveryFailed(boolean deliveryFailed) {
        this.deliveryFailed = deliveryFailed;
    }

    public boolean isFirstMessageStreak() {
        return firstMessageStreak;
    }

    public void setFirstMessageStreak(boolean firstMessageStreak) {
        this.firstMessageStreak = firstMessageStreak;
    }

    public boolean isLastMessageStreak() {
        return lastMessageStreak;
    }

    public void setLastMessageStreak(boolean lastMessageStreak) {
        this.lastMessageStreak = lastMessageStreak;
    }

    public void setDisplayReadMark(boolean displayReadMark) {
        this.displayReadMark = displayReadMark;
    }

    public enum MessageSender {
        @SerializedName("user")
        USER,
        @SerializedName("operator")
        OPERATOR
    }

    public enum MessageType {
        @SerializedName("text")
        TEXT,
        @SerializedName("file")
        FILE,
        @SerializedName("animation")
        ANIMATION,
        @SerializedName("audio")
        AUDIO,
        @SerializedName("picker")
        PICKER,
        @SerializedName("field")
        FIELD,
        @SerializedName("carousel")
        CAROUSEL;

        /** The content class each type's "content" is read as. */
        public static final Map<MessageType, Class<? extends MessageContent>> TYPE_TO_CLASS;

        static {
            Map<MessageType, Class<? extends MessageContent>> map = new EnumMap<>(MessageType.class);
            map.put(TEXT, TextContent.class);
            map.put(FILE, MessageFile.class);
            map.put(ANIMATION, MessageFile.class);
            map.put(AUDIO, MessageAudio.class);
            map.put(PICKER, MessagePicker.class);
            map.put(FIELD, MessageField.class);
            map.put(CAROUSEL, MessageCarousel.class);
            TYPE_TO_CLASS = Collections.unmodifiableMap(map);
        }
    }

    /**
     * Where a message came from: "chat", "email", or a plugin's "urn:..." name. Read and written as
     * that bare string by MessageOriginAdapter.
     */
    public static final class MessageOrigin {
        public static final MessageOrigin CHAT = new MessageOrigin("chat");
        public static final MessageOrigin EMAIL = new MessageOrigin("email");

        private final String value;

        private MessageOrigin(@NonNull String value) {
            this.value = value;
        }

        @NonNull
        public static MessageOrigin fromValue(@NonNull String value) {
            if (CHAT.value.equals(value)) {
                return CHAT;
            }
            if (EMAIL.value.equals(value)) {
                return EMAIL;
            }
            if (value.startsWith("urn:")) {
                return new MessageOrigin(value);
            }
            throw new IllegalArgumentException("Unknown message origin: " + value);
        }

        @NonNull
        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MessageOrigin && value.equals(((MessageOrigin) o).value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return value;
        }
    }
}
