/*
 * Runs SettingsRestClient.loadSettings against a local MockWebServer and checks what reaches the
 * callback. setUp points the client at the server through the HttpClientFactory base-URL system
 * property and then configures Crisp with a website id. A load takes two requests in order: a
 * status request that answers with enabled, a relay url and a fingerprint, then a settings
 * request. Each test therefore queues responses in that order, and load() turns the asynchronous
 * callback into a return value.
 */
package im.crisp.client.internal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import im.crisp.client.Crisp;
import im.crisp.client.internal.data.SettingsDefaults;
import im.crisp.client.internal.errors.EmptyResponseException;
import im.crisp.client.internal.errors.SettingsException;
import im.crisp.client.internal.errors.SettingsFailure;
import im.crisp.client.internal.errors.SocketDisabledException;
import im.crisp.client.internal.http.HttpClientFactory;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsRestClientTest {

    /**
     * Status answer that passes: enabled, with a relay url and fingerprint 4242, which must then
     * appear on the settings request.
     */
    private static final String ENABLED = "{\"enabled\":true,\"url\":\"https://relay.localhost/\",\"fingerprint\":4242}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property is set before Crisp.configure and cleared in tearDown, so the client only
        // uses this server during these tests.
        System.setProperty(HttpClientFactory.BASE_URL_PROPERTY, server.url("/").toString());
        Crisp.configure(RuntimeEnvironment.getApplication(), "site-1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpClientFactory.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** Loads the settings and returns what reached the callback: a SettingsEvent or a Throwable. */
    private static Object load() throws InterruptedException {
        // Both callback methods put into the same queue, so the first thing to arrive, either a
        // SettingsEvent or a Throwable, is the result.
        LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
        SettingsRestClient.loadSettings(new SettingsRestClient.SettingsCallback() {
            @Override
            public void onSettingsLoaded(SettingsEvent settings) {
                results.add(settings);
            }

            @Override
            public void onSettingsFailed(Throwable failure) {
                results.add(failure);
            }
        });
        // Polls for up to 10 seconds. Each round idles the main looper first, so a callback posted
        // there gets to run, and then waits 20 ms on the queue.
        long end = System.currentTimeMillis() + 10000;
        Object result = null;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no callback", result);
        // One more idle after the first result lets a second callback run if one was queued, and
        // the size check then fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("callback ran more than once", 0, results.size());
        return result;
    }

    @Test
    public void loadsSettingsInTwoRequests() throws Exception {
        server.enqueue(new MockResponse().setBody(ENABLED));
        server.enqueue(new MockResponse().setBody("{\"settings\":{},\"plugins\":{}}"));

        SettingsEvent event = (SettingsEvent) load();

        assertEquals("site-1", event.getWebsiteId());
        assertEquals("https://relay.localhost/", event.getUrl().toString());
        // The empty settings object in the second answer resolves to the default settings.
        assertEquals(SettingsDefaults.DEFAULT, event.settings);
        RecordedRequest status = server.takeRequest();
        // The status request goes to a path under the configured website id.
        assertTrue(status.getPath(), status.getPath().startsWith("/client/website/site-1/"));
        RecordedRequest settings = server.takeRequest();
        // The first answer's fingerprint goes with the second request.
        assertEquals("4242", settings.getRequestUrl().queryParameter("fingerprint"));
    }

    @Test
    public void reportsEachFailure() throws Exception {
        // Failures map to exception types as follows. A 503 status, "enabled":false, or enabled
        // with no url each give SocketDisabledException. A status body that is not an object gives
        // SettingsFailure. A 404 on the settings request gives EmptyResponseException. An unusable
        // settings body gives SettingsFailure.
        server.enqueue(new MockResponse().setResponseCode(503));
        assertTrue(load() instanceof SocketDisabledException);

        server.enqueue(new MockResponse().setBody("{\"enabled\":false,\"url\":\"https://relay.localhost/\"}"));
        assertTrue(load() instanceof SocketDisabledException);

        server.enqueue(new MockResponse().setBody("{\"enabled\":true}"));
        assertTrue(load() instanceof SocketDisabledException);

        // "[]" is valid JSON but not a status object, so it counts as a failure to read the
        // answer, not as the socket being off.
        server.enqueue(new MockResponse().setBody("[]"));
        assertTrue(load() instanceof SettingsFailure);

        server.enqueue(new MockResponse().setBody(ENABLED));
        // The status request succeeds, so the failure comes from the second request.
        server.enqueue(new MockResponse().setResponseCode(404));
        assertTrue(load() instanceof EmptyResponseException);

        server.enqueue(new MockResponse().setBody(ENABLED));
        server.enqueue(new MockResponse().setBody("[1,2]"));
        assertTrue(load() instanceof SettingsFailure);

        // An empty website id is rejected with SettingsException before any request is made, which
        // the unchanged request count confirms.
        int requests = server.getRequestCount();
        Crisp.configure(RuntimeEnvironment.getApplication(), "");
        assertTrue(load() instanceof SettingsException);
        assertEquals(requests, server.getRequestCount());
    }
}
