package top.syrotec.meylana.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.mmkv.MMKV
import java.net.ServerSocket
import libv2ray.Libv2ray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import top.syrotec.meylana.util.AngConfigManager
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.ServiceController
import top.syrotec.meylana.util.Utils
import top.syrotec.meylana.util.V2rayConfigUtil
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class V2RayServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val open = ServerSocket(0)
    private val replies = mutableListOf<Pair<Int, Any?>>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            replies += intent.getIntExtra("key", 0) to intent.getSerializableExtra("content")
        }
    }

    @Before
    fun setUp() {
        app.registerReceiver(receiver, IntentFilter(ServiceController.ACTION_ACTIVITY), Context.RECEIVER_NOT_EXPORTED)
    }

    @After
    fun tearDown() {
        open.close()
        Libv2ray.stopLoop()
    }

    private fun keys() = replies.map { it.first }

    private fun select(port: Int): String {
        AngConfigManager.importConfig("trojan://secret@localhost:$port#one", "", true)
        val guid = MmkvManager.decodeServerList().last()
        MMKV.mmkvWithID("MAIN").encode("SELECTED_SERVER", guid)
        return guid
    }

    @Test
    fun vpnServiceRunsTheSelectedServerAndStopsOnRequest() {
        select(open.localPort)
        V2RayServiceManager.startVService(app)
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2RayVpnService::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildService(V2RayVpnService::class.java, intent).create().startCommand(0, 1)
        waitFor { keys().isNotEmpty() }
        assertEquals(listOf(31), keys())
        ServiceController.sendMessage(app, 1, "")
        waitFor { keys().size == 2 }
        assertEquals(11, keys()[1])
        Utils.stopVService(app)
        waitFor { keys().size == 3 }
        assertEquals(41, keys()[2])
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun proxyOnlyModeStartsTheProxyServiceWhichFailsWithoutASelection() {
        MMKV.mmkvWithID("SETTING").encode("pref_mode", "proxy_only")
        V2RayServiceManager.startVService(app)
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2RayProxyOnlyService::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildService(V2RayProxyOnlyService::class.java, intent).create().startCommand(0, 1)
        waitFor { keys().isNotEmpty() }
        assertEquals(32, keys()[0])
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        ServiceController.sendMessage(app, 1, "")
        waitFor { keys().size == 2 }
        assertEquals(12, keys()[1])
        controller.destroy()
    }

    @Test
    fun realPingAnswersEachServerWithItsConnectTime() {
        val closed = ServerSocket(0).apply { close() }.localPort
        val openGuid = select(open.localPort)
        val closedGuid = select(closed)
        MMKV.mmkvWithID("SETTING").encode("pref_mode", "proxy_only")
        val controller = Robolectric.buildService(V2RayProxyOnlyService::class.java).create().startCommand(0, 1)
        for (guid in listOf(openGuid, closedGuid)) {
            val config = V2rayConfigUtil.getV2rayConfig(app, guid).content
            ServiceController.sendTestMessage(app, 7, Pair(guid, config))
        }
        waitFor { keys().count { it == 71 } == 2 }
        val delays = replies.filter { it.first == 71 }.map { it.second as Pair<*, *> }.associate { it.first to it.second }
        assertTrue((delays[openGuid] as Long) >= 0)
        assertEquals(-1L, delays[closedGuid])
        controller.destroy()
    }
}
