/*
 * Drives the proxy-only service through the service manager and records what it broadcasts back. A
 * receiver registered before each test stores the key and content of every broadcast on the
 * controller's action, in arrival order. The test starts the service in proxy-only mode with no
 * server selected, expects a failure reply and a self-stop, then sends a message to the service
 * and expects a second reply. The native loop is stopped after each test so no run leaks into the
 * next.
 */
package top.syrotec.meylana.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.mmkv.MMKV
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
import top.syrotec.meylana.util.ServiceController
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class V2RayServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled on the main thread by the receiver; the waitFor calls read it until the expected
     * number of replies has arrived.
     */
    private val replies = mutableListOf<Pair<Int, Any?>>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Each reply keeps the int key (0 if the extra is missing) and the serializable
            // content, which may be null.
            replies += intent.getIntExtra("key", 0) to intent.getSerializableExtra("content")
        }
    }

    @Before
    fun setUp() {
        // Registered as not exported, so only broadcasts from this app reach it.
        app.registerReceiver(receiver, IntentFilter(ServiceController.ACTION_ACTIVITY), Context.RECEIVER_NOT_EXPORTED)
    }

    @After
    fun tearDown() {
        // Stops the native loop even when an assertion failed part way through.
        Libv2ray.stopLoop()
    }

    private fun keys() = replies.map { it.first }

    @Test
    fun proxyOnlyModeStartsTheProxyServiceWhichFailsWithoutASelection() {
        MMKV.mmkvWithID("SETTING").encode("pref_mode", "proxy_only")
        V2RayServiceManager.startVService(app)
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2RayProxyOnlyService::class.java.name, intent.component!!.className)
        // Robolectric does not run the started service on its own, so the test builds it from the
        // captured intent and drives create and startCommand itself.
        val controller = Robolectric.buildService(V2RayProxyOnlyService::class.java, intent).create().startCommand(0, 1)
        waitFor { keys().isNotEmpty() }
        // The fresh store holds no selected server, so the first reply the service sends is 32,
        // and the service then stops itself.
        assertEquals(32, keys()[0])
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        // The message to the service is expected to produce a second reply with key 12, so keys()
        // must grow to exactly two before that assertion.
        ServiceController.sendMessage(app, 1, "")
        waitFor { keys().size == 2 }
        assertEquals(12, keys()[1])
        controller.destroy()
    }
}
