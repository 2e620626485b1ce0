package top.syrotec.meylana

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import panel.PanelServer
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.UserLoginRes

/** Runs the main looper until [condition] holds, so replies from the local panel get delivered. */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Logs the seed user in against [server] and stores the login as LoginViewModel does. */
fun loginForTest(server: PanelServer): UserLoginRes {
    ApiServiceProxy.setBaseUrl(server.baseUrl)
    val login = runBlocking { ApiServiceProxy.login("demo@meylana.test", "demo12345") }
    UserManager.setUserLogin(login)
    return login
}
