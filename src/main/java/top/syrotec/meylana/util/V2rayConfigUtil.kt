package top.syrotec.meylana.util

import android.content.Context
import com.google.gson.Gson

object V2rayConfigUtil {

    /**
     * status is false, with empty content, when the server or its outbound isn't stored.
     */
    data class Result(val status: Boolean, val content: String)

    /**
     * The core's JSON config for the server guid: a SOCKS inbound on 127.0.0.1:10808 and an HTTP
     * one on 10809, the server's outbound (tag "proxy", first, so it takes the traffic), then
     * "direct" and "block".
     */
    fun getV2rayConfig(context: Context, guid: String): Result {
        val outbound = MmkvManager.decodeServerConfig(guid)?.getProxyOutbound()
            ?: return Result(false, "")
        val config = mapOf(
            "log" to mapOf("loglevel" to "warning"),
            "inbounds" to listOf(
                mapOf(
                    "tag" to "socks", "listen" to "127.0.0.1", "port" to 10808, "protocol" to "socks",
                    "settings" to mapOf("auth" to "noauth", "udp" to true)
                ),
                mapOf("tag" to "http", "listen" to "127.0.0.1", "port" to 10809, "protocol" to "http")
            ),
            "outbounds" to listOf(
                outbound,
                mapOf("tag" to "direct", "protocol" to "freedom"),
                mapOf("tag" to "block", "protocol" to "blackhole")
            )
        )
        return Result(true, Gson().toJson(config))
    }
}
