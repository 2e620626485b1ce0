package top.syrotec.meylana.config

/**
 * One server imported from a share link. The outbound is kept in the core's JSON layout, so the
 * core's config holds it as it is (V2rayConfigUtil).
 */
data class ServerConfig(
    var remarks: String = "",
    var subscriptionId: String = "",
    var outbound: OutboundBean? = null
) {
    fun getProxyOutbound(): OutboundBean? = outbound
}

/**
 * A proxy outbound of the core: vmess and vless list their server under settings.vnext, trojan
 * and shadowsocks under settings.servers. Null fields are left out of the JSON.
 */
data class OutboundBean(
    val protocol: String,
    val settings: Settings,
    val streamSettings: StreamSettings? = null,
    val tag: String = "proxy"
) {
    data class Settings(
        val vnext: List<Vnext>? = null,
        val servers: List<Server>? = null
    )

    data class Vnext(val address: String, val port: Int, val users: List<User>)

    data class User(
        val id: String,
        val alterId: Int? = null,
        val security: String? = null,
        val encryption: String? = null,
        val flow: String? = null
    )

    data class Server(
        val address: String,
        val port: Int,
        val password: String,
        val method: String? = null,
        val flow: String? = null
    )

    data class StreamSettings(
        val network: String,
        val security: String? = null,
        val tlsSettings: TlsSettings? = null,
        val realitySettings: RealitySettings? = null,
        val wsSettings: WsSettings? = null,
        val grpcSettings: GrpcSettings? = null
    )

    data class TlsSettings(
        val serverName: String? = null,
        val allowInsecure: Boolean = false,
        val fingerprint: String? = null
    )

    data class RealitySettings(
        val serverName: String? = null,
        val publicKey: String? = null,
        val shortId: String? = null,
        val fingerprint: String? = null
    )

    data class WsSettings(val path: String? = null, val headers: Map<String, String>? = null)

    data class GrpcSettings(val serviceName: String? = null)

    fun getServerAddress(): String? =
        settings.vnext?.firstOrNull()?.address ?: settings.servers?.firstOrNull()?.address

    fun getServerPort(): Int? =
        settings.vnext?.firstOrNull()?.port ?: settings.servers?.firstOrNull()?.port
}
