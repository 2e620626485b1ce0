/*
 * Measures node latency in two ways: libv2ray's outbound delay measurement for a config string, or
 * the time taken by a plain TCP connect to a host and port. Sockets that are still connecting are
 * kept in a shared list, guarded by this object's monitor. closeAll can close them from another
 * thread, which makes a blocked connect fail and return -1.
 */
package top.syrotec.meylana.util

import libv2ray.Libv2ray
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

object PingTester {
    private val sockets = ArrayList<Socket?>()

    fun closeAll() = synchronized(this) {
        for (socket in sockets) socket?.close()
        sockets.clear()
    }

    /**
     * Returns whatever libv2ray reports, or -1 when the call throws.
     */
    fun measureRealDelay(config: String): Long {
        return try {
            Libv2ray.measureOutboundDelay(config) // 用libv2ray的ping方法
        } catch (e: Exception) {
            StringBuilder().append("realPing: ").append(e)
            -1L
        }
    }

    fun measureConnectTime(host: String, port: Int): Long {
        val socket = Socket()
        try {
            synchronized(this) { sockets.add(socket) }

            // Only the connect is timed, with a 3000 ms timeout. A timeout, a refused connection
            // or an unknown host ends in a catch, and the method then returns -1.
            val start = System.currentTimeMillis()

            socket.connect(
                InetSocketAddress(host, port), 3000
            )

            return System.currentTimeMillis() - start
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: IOException) {
            StringBuilder().append("socketConnectTime IOException: ").append(e)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // A failed connect is closed and dropped from the list too.
            synchronized(this) { sockets.remove(socket) }
            socket.close()
        }

        return -1L
    }

    /** 测2次，取最小值作为节点ping时间 */
    suspend fun measureLatency(host: String, port: Int): Long {
        var bestDelay = -1L

        // Two attempts are made, and the smaller successful time is kept. Results of 120 and 95
        // give 95, results of -1 and 80 give 80, and two failures leave -1. If the coroutine is
        // cancelled, the best result so far is returned after the current blocking connect ends.
        repeat(2) {
            val connectionTime = measureConnectTime(host, port)
            if (!coroutineContext.isActive) return bestDelay
            if (connectionTime != -1L && (bestDelay == -1L || connectionTime < bestDelay)) {
                bestDelay = connectionTime
            }
        }

        return bestDelay
    }
}
