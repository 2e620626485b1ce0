package im.crisp.client.internal.settings;

import androidx.annotation.NonNull;

import im.crisp.client.internal.errors.EmptyResponseException;
import im.crisp.client.internal.errors.SettingsException;
import im.crisp.client.internal.errors.SettingsFailure;
import im.crisp.client.internal.errors.SocketDisabledException;
import im.crisp.client.internal.http.HttpClientFactory;
import im.crisp.client.internal.model.SettingsResponse;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.serialization.GsonProvider;
import im.crisp.client.internal.util.CrispUtils;

import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Loads a website's settings in two asynchronous Retrofit calls. The first returns a
 * SettingsResponse with an enabled flag, a fingerprint and a socket URL. The second fetches the
 * SettingsEvent for that fingerprint, and the event is then filled with the website id and URL and
 * initialized. Results and errors reach the caller only through SettingsCallback. Non-success
 * responses, a disabled site, a missing URL and an empty body each end in onSettingsFailed with
 * their own exception type. The Retrofit API object is static, created on first use and shared by
 * both steps.
 */
public final class SettingsRestClient {
    /**
     * Retrofit requires the base URL to end with a slash so relative endpoint paths resolve under
     * it.
     */
    private static final String BASE_URL = "https://settings.crisp.chat/client/website/";
    private static final String TAG = "CrispSettingsREST";
    /**
     * Created lazily by getSettingsApi and reused for every later request.
     */
    private static SettingsApi settingsApi;

    public interface SettingsCallback {
        void onSettingsLoaded(@NonNull SettingsEvent settings);

        void onSettingsFailed(@NonNull Throwable failure);
    }

    private static SettingsApi getSettingsApi() {
        if (settingsApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(HttpClientFactory.createClient())
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                    .build();

            settingsApi = retrofit.create(SettingsApi.class);
        }
        return settingsApi;
    }

    public static void loadSettings(@NonNull final SettingsCallback callback) {
        try {
            // If the website id cannot be provided, the SettingsException goes to the callback and
            // no request is made.
            String websiteId = HttpClientFactory.getWebsiteId();

            loadWebsiteSettings(websiteId, callback);
        } catch (SettingsException e) {
            callback.onSettingsFailed(e);
        }
    }

    private static void loadWebsiteSettings(@NonNull final String websiteId, @NonNull final SettingsCallback callback) {
        // The current timestamp is sent along with the website id on the first request.
        Call<SettingsResponse> call = getSettingsApi().getSettingsResponse(websiteId, CrispUtils.currentTimestamp());
        call.enqueue(new Callback<SettingsResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                // A non-success status is reported the same way as a disabled site, so the
                // callback cannot tell the two apart.
                if (!response.isSuccessful()) {
                    callback.onSettingsFailed(new SocketDisabledException("Socket disabled"));
                    return;
                }

                SettingsResponse websiteInfo = response.body();

                // A null body or a site reported as not enabled stops here, before the second
                // request.
                if (websiteInfo == null || !websiteInfo.isEnabled()) {
                    callback.onSettingsFailed(new SocketDisabledException("Socket disabled"));
                    return;
                }

                URL socketUrl = websiteInfo.getUrl();
                // Without a socket URL the event could not be completed, so the flow ends as
                // disabled.
                if (socketUrl == null) {
                    callback.onSettingsFailed(new SocketDisabledException("Socket disabled"));
                    return;
                }

                // Second step, keyed by the fingerprint the first response returned.
                fetchSettings(websiteId, websiteInfo.getFingerprint(), socketUrl, callback);
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<SettingsResponse> call, Throwable throwable) {
                // Transport or conversion failures are wrapped in SettingsFailure with the
                // original throwable as its argument.
                callback.onSettingsFailed(new SettingsFailure(throwable));
            }
        });
    }

    private static void requestSettings(@NonNull final String websiteId, long fingerprint, @NonNull final URL socketUrl, @NonNull final SettingsCallback callback) {
        Call<SettingsEvent> call = getSettingsApi().getSettingsEvent(websiteId, fingerprint);
        call.enqueue(new Callback<SettingsEvent>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<SettingsEvent> call, Response<SettingsEvent> response) {
                // Both a non-success status and an empty body are reported as
                // EmptyResponseException.
                if (!response.isSuccessful()) {
                    callback.onSettingsFailed(new EmptyResponseException("Empty response"));
                    return;
                }

                SettingsEvent settings = response.body();

                if (settings == null) {
                    callback.onSettingsFailed(new EmptyResponseException("Empty response"));
                    return;
                }

                // Set internal fields for later use
                settings.setWebsiteId(websiteId);
                settings.setUrl(socketUrl);
                // Runs after the website id and URL are set and before the callback receives the
                // event.
                settings.initialize();

                callback.onSettingsLoaded(settings);
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<SettingsEvent> call, Throwable throwable) {
                callback.onSettingsFailed(new SettingsFailure(throwable));
            }
        });
    }

    /**
     * Public entry to the second step alone, for callers that already hold a fingerprint and
     * socket URL. It skips the enabled check done by loadSettings.
     */
    public static void fetchSettings(@NonNull final String websiteId, long fingerprint, @NonNull final URL socketUrl, @NonNull final SettingsCallback callback) {
        requestSettings(websiteId, fingerprint, socketUrl, callback);
    }
}
