package top.syrotec.meylana.util

import java.io.IOException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun subscriptionAddressesAreNormalisedAndChecked() {
        assertTrue(Utils.isValidUrl("https://panel.example/api?token=1"))
        assertFalse(Utils.isValidUrl("ftp://panel.example/"))
        assertFalse(Utils.isValidUrl("https:///path"))
        assertFalse(Utils.isValidUrl("not a url"))
        assertFalse(Utils.isValidUrl(null))
        val normal = Utils.normalizeUrl("  https://例子.测试/sub?t=1 ")
        assertEquals("https://xn--fsqu00a.xn--0zwm56d/sub?t=1", normal)
        assertTrue(Utils.isValidUrl(normal))
    }

    @Test
    fun fetchTextReadsTheBodyAndRefusesAnErrorStatus() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("links"))
            server.enqueue(MockResponse().setResponseCode(404))
            assertEquals("links", Utils.fetchText(server.url("/sub").toString()))
            assertThrows(IOException::class.java) { Utils.fetchText(server.url("/sub").toString()) }
        }
    }
}
