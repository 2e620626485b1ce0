package top.syrotec.meylana.util

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class V2rayConfigUtilTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun coreConfigHasLocalInboundsAndTheServerOutboundFirst() {
        AngConfigManager.importConfig("vless://id-1@vl.example:443?security=tls&sni=s.example&type=ws&path=%2Fp#x", "", true)
        val result = V2rayConfigUtil.getV2rayConfig(app, MmkvManager.decodeServerList()[0])
        assertTrue(result.status)
        val config = JSONObject(result.content)
        val socks = config.getJSONArray("inbounds").getJSONObject(0)
        assertEquals("socks" to 10808, socks.getString("protocol") to socks.getInt("port"))
        val outbounds = config.getJSONArray("outbounds")
        val proxy = outbounds.getJSONObject(0)
        assertEquals("vless" to "proxy", proxy.getString("protocol") to proxy.getString("tag"))
        val server = proxy.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        assertEquals("vl.example" to 443, server.getString("address") to server.getInt("port"))
        val user = server.getJSONArray("users").getJSONObject(0)
        assertEquals("id-1" to "none", user.getString("id") to user.getString("encryption"))
        val stream = proxy.getJSONObject("streamSettings")
        assertEquals("ws" to "tls", stream.getString("network") to stream.getString("security"))
        assertEquals("s.example", stream.getJSONObject("tlsSettings").getString("serverName"))
        assertEquals("/p", stream.getJSONObject("wsSettings").getString("path"))
        assertFalse(stream.has("realitySettings"))
        assertEquals("freedom", outbounds.getJSONObject(1).getString("protocol"))
        assertEquals("blackhole", outbounds.getJSONObject(2).getString("protocol"))
    }

    @Test
    fun unknownServerGivesNoConfig() {
        assertFalse(V2rayConfigUtil.getV2rayConfig(app, "missing").status)
    }
}
