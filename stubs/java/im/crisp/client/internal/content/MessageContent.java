// Stand-in for the Crisp chat SDK's message content base: what a chat message carries, one
// subclass per message type (see ChatMessage.MessageType.TYPE_TO_CLASS).
package im.crisp.client.internal.content;

public abstract class MessageContent {
}
