// Stand-in for the Crisp chat SDK's entry point (im.crisp.client.Crisp): keeps the application
// context, the website ID and the user's nickname for the chat screen and the SDK's helpers.
package im.crisp.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Crisp {

    @Nullable
    private static Context context;

    @Nullable
    private static String websiteId;

    @Nullable
    private static String userNickname;

    private Crisp() {
    }

    public static void configure(@NonNull Context applicationContext, @Nullable String websiteID) {
        context = applicationContext.getApplicationContext();
        websiteId = websiteID;
    }

    public static void setUserNickname(@Nullable String nickname) {
        userNickname = nickname;
    }

    @Nullable
    public static Context getContext() {
        return context;
    }

    @Nullable
    public static String getWebsiteId() {
        return websiteId;
    }

    @Nullable
    public static String getUserNickname() {
        return userNickname;
    }
}
