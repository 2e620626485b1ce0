/*
 * Checks that a request the panel refuses with 403 logs the user out and returns to the login
 * screen. A fake panel server is started before each test and the API client is pointed at it. The
 * test stores a login, opens the order screen, and waits for that login to be cleared. It then
 * expects the order screen to be finishing and the login screen to have been started.
 */
package top.syrotec.meylana.base

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import panel.PanelServer
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.Data
import top.syrotec.meylana.network.res.UserLoginRes
import top.syrotec.meylana.ui.login.LoginActivity
import top.syrotec.meylana.ui.userorder.UserOrderActivity
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class ForbiddenLogsOutTest {
    private lateinit var server: PanelServer

    @Before
    fun setUp() {
        server = PanelServer.start()
        ApiServiceProxy.setBaseUrl(server.baseUrl)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun aRequestRefusedWith403ClearsTheLoginAndOpensTheLoginScreen() {
        // The stored login carries a token the fake panel will not accept, so the order screen's
        // first request is answered with a refusal.
        UserManager.setUserLogin(UserLoginRes(Data("Bearer expired", 0, "token")))
        val activity = Robolectric.buildActivity(UserOrderActivity::class.java).setup().get()
        // The refusal is handled off the test thread, so waitFor polls until the stored login
        // becomes null rather than asserting at once.
        waitFor { UserManager.getUserLogin() == null }
        assertTrue(activity.isFinishing)
        // The sequence pulls started intents until nextStartedActivity returns null, so the check
        // passes wherever the login screen falls among the activities started.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertTrue(started.any { it.component?.className == LoginActivity::class.java.name })
    }
}
