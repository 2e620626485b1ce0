// Stand-in for the Crisp chat SDK's chat screen (im.crisp.client.ChatActivity): a plain screen
// naming the user set through Crisp.setUserNickname, with the conversation's messages and their
// times, an input, a send button and a close button. A sent message is a text ChatMessage kept in
// ChatDatabase; there is no operator here to answer.
package im.crisp.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.store.ChatDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatActivity extends AppCompatActivity {

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private ArrayAdapter<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crisp_chat_activity);

        String nickname = Crisp.getUserNickname();
        TextView greeting = findViewById(R.id.crisp_chat_greeting);
        greeting.setText(TextUtils.isEmpty(nickname)
                ? getString(R.string.crisp_chat_greeting_anonymous)
                : getString(R.string.crisp_chat_greeting, nickname));

        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.crisp_chat_messages);
        list.setAdapter(messages);
        for (ChatMessage message : ChatDatabase.getInstance().getMessages()) {
            show(message);
        }

        EditText input = findViewById(R.id.crisp_chat_input);
        findViewById(R.id.crisp_chat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            ChatMessage message = new ChatMessage(new TextContent(text), System.nanoTime(),
                    ChatMessage.MessageSender.USER, true, ChatMessage.MessageOrigin.CHAT, null, new Date(),
                    ChatMessage.MessageType.TEXT, false, new MessageUser(null, nickname, null), false);
            // The message is saved only to the local ChatDatabase. The Crisp chat would send it to
            // the website's inbox, and nothing is sent from this stub.
            ChatDatabase.getInstance().saveMessage(message);
            show(message);
            input.setText("");
        });

        findViewById(R.id.crisp_chat_close).setOnClickListener(v -> finish());
    }

    /**
     * Only text messages appear in this stub's list. Messages with other content, which the Crisp
     * chat shows as pictures, files and the like, are skipped.
     */
    private void show(ChatMessage message) {
        if (message.getContent() instanceof TextContent) {
            messages.add(timeFormat.format(message.getTimestamp()) + "  " + ((TextContent) message.getContent()).getText());
        }
    }
}
