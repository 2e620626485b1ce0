// Stand-in for the Crisp chat SDK's website status answer (SettingsRestClient's first request):
// whether the chat socket is enabled, its URL and the settings' fingerprint.
package im.crisp.client.internal.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

public final class SettingsResponse {

    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("url")
    private URL url;
    @SerializedName("fingerprint")
    private long fingerprint;

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public URL getUrl() {
        return url;
    }

    public long getFingerprint() {
        return fingerprint;
    }
}
