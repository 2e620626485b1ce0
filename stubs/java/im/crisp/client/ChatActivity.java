// Stand-in for the Crisp chat SDK's chat screen (im.crisp.client.ChatActivity): a plain screen
// naming the user set through Crisp.setUserNickname, with a close button.
package im.crisp.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crisp_chat_activity);

        String nickname = Crisp.getUserNickname();
        TextView greeting = findViewById(R.id.crisp_chat_greeting);
        greeting.setText(TextUtils.isEmpty(nickname)
                ? getString(R.string.crisp_chat_greeting_anonymous)
                : getString(R.string.crisp_chat_greeting, nickname));

        findViewById(R.id.crisp_chat_close).setOnClickListener(v -> finish());
    }
}
