// Stand-in for the Crisp chat SDK's text content: the body of a TEXT message, written to JSON as a
// bare string by the message serializers.
package im.crisp.client.internal.content;

import androidx.annotation.NonNull;

public final class TextContent extends MessageContent {

    private final String text;

    public TextContent(@NonNull String text) {
        this.text = text;
    }

    @NonNull
    public String getText() {
        return text;
    }
}
