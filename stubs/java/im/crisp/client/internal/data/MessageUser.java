// Stand-in for the Crisp chat SDK's message author: user ID, nickname and avatar address, read and
// written by ChatUserAdapter.
package im.crisp.client.internal.data;

import androidx.annotation.Nullable;

import java.net.URL;

public final class MessageUser {

    private final String userId;
    private final String nickname;
    private final URL avatar;

    public MessageUser(@Nullable String userId, @Nullable String nickname, @Nullable URL avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getNickname() {
        return nickname;
    }

    @Nullable
    public URL getAvatar() {
        return avatar;
    }
}
