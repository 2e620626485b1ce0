package top.syrotec.meylana.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import libv2ray.Libv2ray
import top.syrotec.meylana.util.PingTester
import top.syrotec.meylana.util.ServiceController
import top.syrotec.meylana.util.V2rayConfigUtil

/**
 * Starts the service, runs the core in it with the selected server's config, and answers the
 * screens' messages while the service is up. The real-ping tester answers whether or not it is.
 */
object V2RayServiceManager {
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    /** Real pings (key 7) run here; key 72 cancels them. */
    private val testScope by lazy { CoroutineScope(Dispatchers.IO) }

    private var service: Service? = null

    /**
     * The VPN service, or the proxy-only one when the settings' pref_mode is set (as MainActivity
     * reads it before asking for the VPN permission).
     */
    fun startVService(context: Context) {
        val mode = settingsStorage.decodeString("pref_mode") ?: ""
        val serviceClass = if (mode == "") V2RayVpnService::class.java else V2RayProxyOnlyService::class.java
        context.startService(Intent(context, serviceClass))
    }

    /** Called by the service's onCreate: from then on it answers the screens' messages. */
    fun attach(service: Service) {
        this.service = service
        register(service, receiver)
    }

    /** Called once for the app's process: from then on the tester answers 7 and 72. */
    fun startTester(context: Context) {
        register(context, testReceiver)
    }

    private fun register(context: Context, receiver: BroadcastReceiver) {
        val filter = IntentFilter(ServiceController.ACTION_SERVICE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /** Called by the service's onDestroy. */
    fun detach(service: Service) {
        stopCoreLoop(service)
        service.unregisterReceiver(receiver)
        if (this.service === service) this.service = null
    }

    /**
     * Starts the core with the selected server's config once openTunnel (the VPN service's
     * interface) succeeds, and answers 31, or 32 and stops the service.
     */
    fun startCoreLoop(service: Service, openTunnel: () -> Boolean = { true }): Boolean {
        val guid = mainStorage.decodeString("SELECTED_SERVER") ?: ""
        val config = V2rayConfigUtil.getV2rayConfig(service, guid)
        val started = try {
            config.status && openTunnel() && run { Libv2ray.startLoop(config.content); true }
        } catch (e: Exception) {
            false
        }
        ServiceController.sendUiMessage(service, if (started) 31 else 32, "")
        if (!started) service.stopSelf()
        return started
    }

    /** Stops a running core and answers 41. */
    fun stopCoreLoop(context: Context) {
        if (Libv2ray.isRunning()) {
            Libv2ray.stopLoop()
            ServiceController.sendUiMessage(context, 41, "")
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val context = service ?: return
            when (intent?.getIntExtra("key", 0)) {
                1 -> ServiceController.sendUiMessage(context, if (Libv2ray.isRunning()) 11 else 12, "")
                4 -> {
                    stopCoreLoop(context)
                    context.stopSelf()
                }
            }
        }
    }

    private val testReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.getIntExtra("key", 0)) {
                7 -> {
                    @Suppress("UNCHECKED_CAST")
                    val content = intent.getSerializableExtra("content") as Pair<String, String>
                    testScope.launch {
                        val delay = PingTester.measureRealDelay(content.second)
                        if (isActive) {
                            ServiceController.sendUiMessage(context, 71, Pair(content.first, delay))
                        }
                    }
                }
                72 -> testScope.coroutineContext[Job]?.cancelChildren()
            }
        }
    }
}
