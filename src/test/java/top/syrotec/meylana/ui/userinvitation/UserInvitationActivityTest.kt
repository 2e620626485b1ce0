/*
 * Tests the invitation screen against a local panel server, with the seed user logged in. It
 * checks the seeded codes, rates, stats and details, then makes and shares a code. Through
 * dialogs, it transfers commission to the balance and asks for a withdrawal. Every step that calls
 * the server waits through waitFor.
 */
package top.syrotec.meylana.ui.userinvitation

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import top.syrotec.meylana.R
import top.syrotec.meylana.loginForTest
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class UserInvitationActivityTest {
    private lateinit var server: PanelServer

    @Before
    fun setUp() {
        server = PanelServer.start()
        loginForTest(server)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Fills a field of the latest AlertDialog and presses its positive button; field is the
     * EditText's view id.
     */
    private fun confirm(field: Int, text: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(field)!!.setText(text)
        // Lets the dialog's first frame lay it out, so its spinner reports its selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun showsCodesStatsAndDetailsGeneratesSharesTransfersAndWithdraws() {
        val activity = Robolectric.buildActivity(UserInvitationActivity::class.java).setup().get()
        val b = activity.binding
        // The screen is ready once it shows one code, a commission balance of 500 and one detail
        // row.
        waitFor { b.llInviteCodes.childCount == 1 && b.tvCommissionBalance.text == "500" && b.llInviteDetails.childCount == 1 }
        assertEquals("20.0%,10.0%,5.0%", b.tvCommissionRates.text.toString())
        assertEquals(listOf("0人", "500", "0", "10%"), listOf(b.tvInvitedCount, b.tvStatSecond, b.tvStatThird, b.tvStatRate).map { it.text.toString() })
        assertEquals("500", b.llInviteDetails.getChildAt(0).findViewById<TextView>(R.id.tv_invite_des_amount)!!.text.toString())

        b.btnGenerateInvite.performClick()
        waitFor { b.llInviteCodes.childCount == 2 }
        // Row 0 still holds the seeded code DEMO2024 after a second code is made. Sharing starts a
        // chooser that carries its target intent under EXTRA_INTENT.
        b.llInviteCodes.getChildAt(0).findViewById<android.view.View>(R.id.iv_share)!!.performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://app.example/#/register?code=DEMO2024", share.getStringExtra(Intent.EXTRA_TEXT))

        b.btnTransfer.performClick()
        // This value has 11 digits, past Int's largest value 2147483647. The screen is expected to
        // refuse it with a toast and move nothing.
        confirm(R.id.et_amount, "99999999999")
        waitFor { ShadowToast.getTextOfLatestToast() == "积分格式不正确" }
        b.btnTransfer.performClick()
        confirm(R.id.et_amount, "200")
        waitFor { ShadowToast.getTextOfLatestToast() == "转换成功" && b.tvCommissionBalance.text == "300" }
        val user = server.state.user("demo@meylana.test")!!
        // Moving 200 takes the commission from 500 to 300 and the server balance from 1000 to
        // 1200.
        assertEquals(1200, user.balance)

        b.btnWithdraw.performClick()
        confirm(R.id.et_account, "me@pay.test")
        waitFor { ShadowToast.getTextOfLatestToast() == "提现申请已提交" }
        // The withdrawal lands as one server ticket whose message begins with the method and the
        // account typed.
        assertTrue(server.state.tickets.single().message.startsWith("method: Alipay, account: me@pay.test"))
    }
}
