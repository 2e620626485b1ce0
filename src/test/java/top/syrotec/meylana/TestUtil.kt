package top.syrotec.meylana

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import panel.PanelServer
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.UserLoginRes

/**
 * Runs the main looper until [condition] holds, so replies from the local panel get delivered.
 * It steps the looper's clock in small steps with screen frames paused, so that an animation that
 * never ends (the FAB's progress circle) can't keep a step from returning before the deadline.
 */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val paused = ShadowChoreographer.isPaused()
    ShadowChoreographer.setPaused(true)
    try {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    } finally {
        ShadowChoreographer.setPaused(paused)
    }
}

/** Logs the seed user in against [server] and stores the login as LoginViewModel does. */
fun loginForTest(server: PanelServer): UserLoginRes {
    ApiServiceProxy.setBaseUrl(server.baseUrl)
    val login = runBlocking { ApiServiceProxy.login("demo@meylana.test", "demo12345") }
    UserManager.setUserLogin(login)
    return login
}
