package top.syrotec.meylana.util

import com.tencent.mmkv.MMKV
import java.net.IDN
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareLinkImportTest {
    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())
    private fun names() = MmkvManager.decodeServerList().map { MmkvManager.decodeServerConfig(it)!!.remarks }
    private fun outbound(remarks: String) = MmkvManager.decodeServerList()
        .map { MmkvManager.decodeServerConfig(it)!! }.first { it.remarks == remarks }.getProxyOutbound()!!

    @Test
    fun eachKindOfShareLinkIsReadAndBadLinesAreSkipped() {
        val vmess = """{"ps":"vm","add":"vm.example","port":8443,"id":"id-1","aid":"0","net":"ws","host":"cdn.example","path":"/ray","tls":"tls"}"""
        val text = listOf(
            "vmess://" + b64(vmess),
            "vless://id-2@vl.example:443?security=reality&sni=www.example&pbk=KEY&sid=ab&type=grpc&serviceName=svc&flow=xtls-rprx-vision#vl%20one",
            "trojan://pass@[2001:db8::1]:443?type=tcp#tj",
            "ss://" + b64("aes-256-gcm:pw1") + "@ss.example:8388#ss%20new",
            "ss://2022-blake3-aes-128-gcm:a%2Bb@ss2.example:8389#ss plain",
            "ss://" + b64("chacha20-ietf-poly1305:pw2@ss3.example:8390") + "#ss old",
            "vmess://" + b64("not json"),
            "vless://@nohost.example:443#no id",
            "trojan://pass@tj.example#no port",
            "ss://" + b64("methodonly") + "@ss.example:1#no password",
            "http://example.com/",
            "random words"
        ).joinToString("\r\n")
        assertEquals(6, AngConfigManager.importConfig(text, "", true))
        assertEquals(listOf("vm", "vl one", "tj", "ss new", "ss plain", "ss old"), names())

        outbound("vm").let {
            assertEquals("vmess" to "vm.example", it.protocol to it.getServerAddress())
            assertEquals(8443, it.getServerPort())
            assertEquals("id-1", it.settings.vnext!![0].users[0].id)
            assertEquals("/ray", it.streamSettings!!.wsSettings!!.path)
            assertEquals("cdn.example", it.streamSettings!!.tlsSettings!!.serverName)
        }
        outbound("vl one").let {
            assertEquals("xtls-rprx-vision", it.settings.vnext!![0].users[0].flow)
            assertEquals("KEY", it.streamSettings!!.realitySettings!!.publicKey)
            assertEquals("svc", it.streamSettings!!.grpcSettings!!.serviceName)
        }
        outbound("tj").let {
            assertEquals("2001:db8::1", it.getServerAddress())
            assertEquals("tls", it.streamSettings!!.security)
        }
        assertEquals("aes-256-gcm" to "pw1", outbound("ss new").settings.servers!![0].let { it.method to it.password })
        assertEquals("a+b", outbound("ss plain").settings.servers!![0].password)
        assertEquals("ss3.example" to 8390, outbound("ss old").let { it.getServerAddress() to it.getServerPort() })
    }

    @Test
    fun wholeTextInBase64IsDecodedAndOtherTextGivesNothing() {
        val links = "trojan://p@a.example:1#a\r\ntrojan://p@b.example:2#b"
        val urlSafe = Base64.getUrlEncoder().withoutPadding().encodeToString(links.toByteArray())
        assertEquals(2, AngConfigManager.importConfig(urlSafe, "", true))
        assertEquals(0, AngConfigManager.importConfig("no base64 here!", "", true))
        assertEquals(0, AngConfigManager.importConfig(null, "", true))
        assertEquals(listOf("a", "b"), names())
    }

    @Test
    fun nonAsciiHostIsReadAfterPunycode() {
        val link = "trojan://p@例子.测试:443#备注"
        assertEquals(0, AngConfigManager.importConfig(link, "", true))
        assertEquals(1, AngConfigManager.importConfig(Utils.toPunycode(link), "", true))
        assertEquals(IDN.toASCII("例子.测试"), outbound("备注").getServerAddress())
    }

    @Test
    fun legacyRawServersAreMigratedOnce() {
        val app = RuntimeEnvironment.getApplication()
        assertNull(AngConfigManager.migrateLegacy(app))
        MMKV.mmkvWithID("SERVER_RAW").encode("old", "trojan://p@a.example:1#legacy")
        assertEquals(true, AngConfigManager.migrateLegacy(app))
        assertEquals(listOf("legacy"), names())
        assertNull(AngConfigManager.migrateLegacy(app))
    }
}
