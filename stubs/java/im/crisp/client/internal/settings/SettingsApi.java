// Stand-in for the Crisp chat SDK's settings API, relative to SettingsRestClient's base URL: the
// website's socket status, then its settings for a fingerprint.
package im.crisp.client.internal.settings;

import im.crisp.client.internal.model.SettingsResponse;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface SettingsApi {

    @GET("{website_id}/")
    Call<SettingsResponse> getSettingsResponse(@Path("website_id") String websiteId, @Query("timestamp") String timestamp);

    @GET("{website_id}/settings/")
    Call<SettingsEvent> getSettingsEvent(@Path("website_id") String websiteId, @Query("fingerprint") long fingerprint);
}
