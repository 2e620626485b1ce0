// Stand-in for the Crisp chat SDK's HTTP client factory. The settings requests name Crisp's public
// host; this client sends them to the settings server on this machine instead, whose base URL is
// the system property "crisp.settings.base_url" (default http://localhost:8080/), read per request.
package im.crisp.client.internal.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import im.crisp.client.Crisp;
import im.crisp.client.internal.errors.SettingsException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpClientFactory {

    public static final String BASE_URL_PROPERTY = "crisp.settings.base_url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private HttpClientFactory() {
    }

    @NonNull
    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(toLocal(chain.request())))
                .build();
    }

    /** The request, sent to the local base URL with the base's path before its own path. */
    private static Request toLocal(Request request) {
        HttpUrl base = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
        String basePath = base.encodedPath().replaceAll("/+$", "");
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .encodedPath(basePath + request.url().encodedPath())
                .build();
        return request.newBuilder().url(url).build();
    }

    @NonNull
    public static String getWebsiteId() throws SettingsException {
        String websiteId = Crisp.getWebsiteId();
        if (TextUtils.isEmpty(websiteId)) {
            throw new SettingsException("Crisp is not configured with a website ID");
        }
        return websiteId;
    }
}
