/*
 * Tests the user screen against a local panel server, with the seed user logged in. It checks the
 * plan, traffic, devices and balance shown. It also checks that renewing opens buying for the
 * user's plan, and that a password change updates the server and logs the user out.
 */
package top.syrotec.meylana.ui.userinfo

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import top.syrotec.meylana.loginForTest
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.ui.login.LoginActivity
import top.syrotec.meylana.ui.userbuy.buying.BuyingActivity
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    private lateinit var server: PanelServer

    @Before
    fun setUp() {
        server = PanelServer.start()
        loginForTest(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun showsSubscriptionAndBalanceRenewsAndChangesThePasswordThenLogsOut() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val b = activity.viewBinding
        waitFor { b.tvPlanName.text == "Standard" && b.tvBalance.text.isNotEmpty() }
        // 1 shl 30 is the number of bytes in a GB; the pie holds 12 GB used and 88 GB left of 100
        // GB.
        val gb = 1L shl 30
        val slices = b.pieChart.data.dataSet.entries
        assertEquals(listOf(12f * gb, 88f * gb), slices.map { it.value })
        assertEquals("已用流量：12.00GB", b.tvUsedTraffic.text.toString())
        assertEquals("总流量：100.00GB", b.tvTotalTraffic.text.toString())
        assertEquals("在线设备：0/3", b.tvOnlineDevices.text.toString())
        assertEquals("￥10.00", b.tvBalance.text.toString())

        b.btnBuy.performClick()
        val renew = shadowOf(activity).nextStartedActivity
        assertEquals(BuyingActivity::class.java.name, renew.component!!.className)
        // Renewing opens buying for plan 1, the plan the screen shows as "Standard".
        assertEquals(1, renew.getIntExtra("id", 0))

        b.etOldPassword.setText("demo12345")
        b.etNewPassword.setText("newpass123")
        b.etConfirmPassword.setText("newpass123")
        b.btnChangePassword.performClick()
        // After the change, the saved login is cleared and LoginActivity is started through the
        // application, not this activity, so the application's shadow is the one that records it.
        waitFor { ShadowToast.getTextOfLatestToast() == "修改密码成功" }
        assertEquals("newpass123", server.state.user("demo@meylana.test")!!.password)
        assertNull(UserManager.getUserLogin())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
