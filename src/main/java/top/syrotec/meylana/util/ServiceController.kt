package top.syrotec.meylana.util

import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Messages between the screens and the running V2Ray service, as broadcasts that stay inside the
 * app. Each carries an Int under "key" and its content under "content".
 */
object ServiceController {
    /** Heard by MainViewModel's receiver. */
    const val ACTION_ACTIVITY = "top.syrotec.meylana.action.activity"

    /** Heard by the running service (V2RayServiceManager's receiver) and by the app's tester. */
    const val ACTION_SERVICE = "top.syrotec.meylana.action.service"

    /**
     * To the service: 1 asks for the running state, 4 stops it.
     */
    fun sendMessage(context: Context, what: Int, content: Serializable) {
        send(context, ACTION_SERVICE, what, content)
    }

    /**
     * To the tester, there whether or not the service runs: 7 with Pair(guid, config) measures one server, 72 cancels the
     * measurements still pending.
     */
    fun sendTestMessage(context: Context, what: Int, content: Serializable) {
        send(context, ACTION_SERVICE, what, content)
    }

    /**
     * From the service to the screens: 11/12 running or not, 31/32 start result, 41 stopped,
     * 71 Pair(guid, delay).
     */
    fun sendUiMessage(context: Context, what: Int, content: Serializable) {
        send(context, ACTION_ACTIVITY, what, content)
    }

    fun sendAction(context: Context, action: String, key: Int) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra("key", key))
    }

    private fun send(context: Context, action: String, what: Int, content: Serializable) {
        context.sendBroadcast(
            Intent(action)
                .setPackage(context.packageName)
                .putExtra("key", what)
                .putExtra("content", content)
        )
    }
}
