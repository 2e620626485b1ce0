// Stand-in for the Crisp chat SDK's operator message: a message written by the website's operator,
// sent over the chat socket. OperatorMessageSerializer writes its TEXT content as a bare string.
package im.crisp.client.internal.messages;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageUser;

import java.util.Date;

public final class OperatorMessage {

    @SerializedName("content")
    private final MessageContent content;
    @SerializedName("fingerprint")
    private final long fingerprint;
    @SerializedName("from")
    private final ChatMessage.MessageSender from = ChatMessage.MessageSender.OPERATOR;
    @SerializedName("origin")
    private final ChatMessage.MessageOrigin origin;
    @SerializedName("timestamp")
    private final Date timestamp;
    @SerializedName("type")
    private final ChatMessage.MessageType type;
    @SerializedName("user")
    private final MessageUser user;

    public OperatorMessage(MessageContent content, long fingerprint, ChatMessage.MessageOrigin origin,
                           Date timestamp, ChatMessage.MessageType type, MessageUser user) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.origin = origin;
        this.timestamp = timestamp;
        this.type = type;
        this.user = user;
    }

    public MessageContent getContent() {
        return content;
    }

    public ChatMessage.MessageType getType() {
        return type;
    }
}
