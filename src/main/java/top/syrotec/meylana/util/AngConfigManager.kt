package top.syrotec.meylana.util

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import java.net.URI
import java.util.UUID
import top.syrotec.meylana.config.OutboundBean
import top.syrotec.meylana.config.ServerConfig

/**
 * Turns share links (vmess://, vless://, trojan://, ss://) into stored server configs.
 */
object AngConfigManager {

    /**
     * Imports the share links in text, one a line, either plain or base64 encoded as a whole.
     * Lines that are no share link or can't be read are skipped. Unless append, the servers that
     * subscription subid had before are replaced. Each server's GUID is derived from its link, so
     * a server imported again keeps its GUID, and with it the selection. Returns how many servers
     * were imported.
     */
    fun importConfig(text: String?, subid: String, append: Boolean): Int {
        if (text.isNullOrBlank()) return 0
        val plain = if (text.contains("://")) text else decodeBase64(text) ?: return 0
        val configs = plain.lines().map { it.trim() }.mapNotNull { link -> parseShareLink(link)?.let { link to it } }
        if (configs.isEmpty()) return 0
        if (!append) {
            MmkvManager.removeServerViaSubid(subid)
        }
        for ((link, config) in configs) {
            config.subscriptionId = subid
            MmkvManager.encodeServerConfig(UUID.nameUUIDFromBytes(link.toByteArray()).toString().replace("-", ""), config)
        }
        return configs.size
    }

    /**
     * An older version kept servers as raw share-link text in the SERVER_RAW store, which
     * MainViewModel still opens: they are imported into the server list and dropped from there.
     * Returns null when that store holds nothing, else whether any server was imported.
     */
    fun migrateLegacy(context: Context): Boolean? {
        val rawStorage = MMKV.mmkvWithID("SERVER_RAW", MMKV.MULTI_PROCESS_MODE)
        val keys = rawStorage.allKeys()
        if (keys.isNullOrEmpty()) return null
        var count = 0
        for (key in keys) {
            count += importConfig(rawStorage.decodeString(key), "", true)
            rawStorage.remove(key)
        }
        return count > 0
    }

    private fun parseShareLink(link: String): ServerConfig? {
        return try {
            when (link.substringBefore("://").lowercase()) {
                "vmess" -> parseVmess(link)
                "vless" -> parseUrlLink(link, "vless")
                "trojan" -> parseUrlLink(link, "trojan")
                "ss" -> parseShadowsocks(link)
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * vmess://base64 of a JSON object: ps, add, port, id, aid, scy, net, host, path, tls, sni, fp.
     */
    private fun parseVmess(link: String): ServerConfig? {
        val json = decodeBase64(link.substringAfter("://")) ?: return null
        val obj = JsonParser.parseString(json).asJsonObject
        fun field(name: String): String =
            obj.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

        val address = field("add")
        val id = field("id")
        if (address.isEmpty() || id.isEmpty()) return null
        val network = field("net")
        val params = mapOf(
            "type" to network,
            "security" to field("tls"),
            "sni" to field("sni"),
            "host" to field("host"),
            "path" to field("path"),
            "serviceName" to field("path"),
            "fp" to field("fp")
        )
        val user = OutboundBean.User(
            id = id,
            alterId = field("aid").toIntOrNull() ?: 0,
            security = field("scy").ifEmpty { "auto" }
        )
        val settings = OutboundBean.Settings(
            vnext = listOf(OutboundBean.Vnext(address, field("port").toInt(), listOf(user)))
        )
        return ServerConfig(field("ps"), "", OutboundBean("vmess", settings, streamSettings(params)))
    }

    /**
     * vless://uuid@host:port?params#remarks and trojan://password@host:port?params#remarks.
     */
    private fun parseUrlLink(link: String, protocol: String): ServerConfig? {
        val uri = URI(link)
        val host = uri.host?.removeSurrounding("[", "]") ?: return null
        val secret = uri.rawUserInfo?.let { Uri.decode(it) } ?: return null
        if (uri.port <= 0 || secret.isEmpty()) return null
        val params = uri.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { Uri.decode(it.substringBefore('=')) to Uri.decode(it.substringAfter('=')) }
        val remarks = Uri.decode(uri.rawFragment.orEmpty())
        val flow = params["flow"]?.ifEmpty { null }
        val settings = if (protocol == "vless") {
            val user = OutboundBean.User(id = secret, encryption = params["encryption"] ?: "none", flow = flow)
            OutboundBean.Settings(vnext = listOf(OutboundBean.Vnext(host, uri.port, listOf(user))))
        } else {
            OutboundBean.Settings(servers = listOf(OutboundBean.Server(host, uri.port, secret, flow = flow)))
        }
        // trojan runs over TLS unless the link says otherwise.
        val streamParams = if (protocol == "trojan") mapOf("security" to "tls") + params else params
        return ServerConfig(remarks, "", OutboundBean(protocol, settings, streamSettings(streamParams)))
    }

    /**
     * ss://base64(method:password)@host:port#remarks (or method:password written plainly), and the
     * older ss://base64(method:password@host:port)#remarks.
     */
    private fun parseShadowsocks(link: String): ServerConfig? {
        val remarks = Uri.decode(link.substringAfter('#', ""))
        var body = link.substringAfter("://").substringBefore('#')
        if (!body.contains('@')) {
            body = decodeBase64(body.substringBefore('?')) ?: return null
        }
        val userInfo = Uri.decode(body.substringBeforeLast('@'))
        val hostPort = body.substringAfterLast('@').substringBefore('?').substringBefore('/')
        val methodPassword = if (userInfo.contains(':')) userInfo else decodeBase64(userInfo) ?: return null
        val method = methodPassword.substringBefore(':')
        val password = methodPassword.substringAfter(':', "")
        val host = hostPort.substringBeforeLast(':').removeSurrounding("[", "]")
        if (method.isEmpty() || password.isEmpty() || host.isEmpty()) return null
        val server = OutboundBean.Server(host, hostPort.substringAfterLast(':').toInt(), password, method)
        val settings = OutboundBean.Settings(servers = listOf(server))
        return ServerConfig(remarks, "", OutboundBean("shadowsocks", settings, OutboundBean.StreamSettings("tcp")))
    }

    /**
     * The transport and its security from a share link's parameters (type, security, sni, host,
     * path, serviceName, fp, pbk, sid, allowInsecure).
     */
    private fun streamSettings(params: Map<String, String>): OutboundBean.StreamSettings {
        val network = params["type"].orEmpty().ifEmpty { "tcp" }
        val security = params["security"]?.takeIf { it == "tls" || it == "reality" }
        val host = params["host"].orEmpty()
        val serverName = params["sni"].orEmpty().ifEmpty { host }.ifEmpty { null }
        val fingerprint = params["fp"]?.ifEmpty { null }
        return OutboundBean.StreamSettings(
            network = network,
            security = security,
            tlsSettings = if (security == "tls") {
                OutboundBean.TlsSettings(serverName, params["allowInsecure"] == "1", fingerprint)
            } else null,
            realitySettings = if (security == "reality") {
                OutboundBean.RealitySettings(serverName, params["pbk"], params["sid"], fingerprint)
            } else null,
            wsSettings = if (network == "ws") {
                OutboundBean.WsSettings(
                    params["path"]?.ifEmpty { null },
                    host.ifEmpty { null }?.let { mapOf("Host" to it) })
            } else null,
            grpcSettings = if (network == "grpc") OutboundBean.GrpcSettings(params["serviceName"]) else null
        )
    }

    /**
     * Base64 in the standard or URL-safe alphabet, padded or not; null when it isn't base64.
     */
    private fun decodeBase64(text: String): String? {
        val clean = text.replace(Regex("\\s"), "").replace('-', '+').replace('_', '/').trimEnd('=')
        if (clean.isEmpty()) return null
        return try {
            val padded = clean + "=".repeat((4 - clean.length % 4) % 4)
            String(Base64.decode(padded, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
