/*
 * Exercises the login, registration, password reset and account deletion screens against a fake
 * panel server. Each test starts the server and points the API client at it, then fills the
 * screen's bound views and clicks its buttons. Most outcomes arrive asynchronously, so the tests
 * wait on the latest toast text, on the server's recorded state, or on the screen finishing. The
 * server state is also read directly to get mailed codes and to check sessions, stored passwords,
 * invitations and deleted users.
 */
package top.syrotec.meylana.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.ui.login.delaccount.DelAccountActivity
import top.syrotec.meylana.ui.login.forgotpw.ForgotPWActivity
import top.syrotec.meylana.ui.login.register.RegisterActivity
import top.syrotec.meylana.ui.main.MainActivity
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private lateinit var server: PanelServer
    /**
     * The account the fake panel knows, with the password demo12345 used by the login and deletion
     * tests.
     */
    private val demo = "demo@meylana.test"

    @Before
    fun setUp() {
        server = PanelServer.start()
        ApiServiceProxy.setBaseUrl(server.baseUrl)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Builds a fresh login screen through its full lifecycle, so each call reads stored values
     * again.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Text of the most recent toast, or null if none was shown; later toasts replace earlier ones,
     * so the tests compare against the last one.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun validLoginReachesThePanelAndOpensMain() {
        val activity = login()
        activity.binding.emailEdit.setText(demo)
        activity.binding.passwordEdit.setText("demo12345")
        activity.binding.loginBtn.performClick()
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The token saved on the device must match a session the server opened, so the login
        // really went through the panel.
        assertTrue(UserManager.getUserLogin()!!.data.auth_data in server.state.sessions)
        assertEquals(demo, UserManager.getLastUserName())
        // The password is stored encrypted, and the login screen fills it in again.
        assertFalse(UserManager.getMmkv().decodeString("lastUserPassword")!!.contains("demo12345"))
        // A second login screen is built to show that the saved password is decrypted and filled
        // back in.
        assertEquals("demo12345", login().binding.passwordEdit.text.toString())
    }

    @Test
    fun sevenCharacterPasswordIsRefusedBeforeAnyRequest() {
        // The server's stored password is also set to seven characters, so only the screen's own
        // length check can refuse the login.
        server.state.user(demo)!!.password = "demo123"
        val activity = login()
        activity.binding.emailEdit.setText(demo)
        activity.binding.passwordEdit.setText("demo123")
        activity.binding.loginBtn.performClick()
        // The length check runs synchronously on the click, so the toast can be read without
        // waiting.
        assertEquals("密码最少8位", toast())
        // The sleep and the looper idle give a request that should not exist time to reach the
        // server before sessions are checked.
        Thread.sleep(300)
        shadowOf(activity.mainLooper).idle()
        assertTrue(server.state.sessions.isEmpty())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun wrongPasswordShowsThePanelRefusal() {
        val activity = login()
        activity.binding.emailEdit.setText(demo)
        activity.binding.passwordEdit.setText("wrong-pass")
        activity.binding.loginBtn.performClick()
        // A wrong password still reaches the panel; the toast carries the panel's refusal message
        // and the screen stays open.
        waitFor { toast() == "用户名或密码错误" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registerWithMailCodeTermsAndInviteHandsTheEmailBack() {
        val login = login()
        login.binding.registerTextView.performClick()
        // Registration is started for a result, so its intent is reused both to build the screen
        // and to feed the result back to login.
        val request = shadowOf(login).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, request.intent).setup().get()
        val b = activity.binding
        // The email code row only becomes visible after the screen finishes its asynchronous
        // setup, so fields are filled after that.
        waitFor { b.layoutEmailCode.visibility == View.VISIBLE }
        val email = "new@meylana.test"
        b.etEmail.setText(email)
        b.btnSend.performClick()
        // The send button is disabled as soon as it is clicked, before the panel answers.
        assertFalse(b.btnSend.isEnabled)
        waitFor { toast() == "如果没收到验证码，请检查垃圾箱" }
        // After the code is sent the button shows a countdown whose text ends in s.
        assertTrue(b.btnSend.text.endsWith("s"))
        b.etPassword.setText("newpass123")
        b.etPasswordSure.setText("newpass123")
        b.etInviteCode.setText("DEMO2024")
        // The code is read from the fake server's record of mailed codes, keyed by the email
        // address.
        b.etEmailCode.setText(server.state.mailCodes[email])
        // Tapping the terms text opens a dialog, and its positive button checks the terms box;
        // waitFor covers the delay before the box changes.
        b.tvUserTerms.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { b.cbUserTerms.isChecked }
        b.btnRegister.performClick()
        waitFor { activity.isFinishing }
        val user = server.state.user(email)!!
        // The invite code links the new user to the demo user, whose id the server stores as the
        // inviter.
        assertEquals(server.state.user(demo)!!.id, user.inviteUserId)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The registration's result intent is handed to the login screen, which fills the new
        // email into its field.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals(email, login.binding.emailEdit.text.toString())
    }

    @Test
    fun registerRefusalShowsThePanelMessageAndTheScreenSurvivesRecreation() {
        // Built without an intent, unlike the register test, so there is no caller waiting for a
        // result.
        val controller = Robolectric.buildActivity(RegisterActivity::class.java).setup()
        val b = controller.get().binding
        waitFor { b.layoutEmailCode.visibility == View.VISIBLE }
        b.etEmail.setText("new@meylana.test")
        b.etPassword.setText("newpass123")
        b.etPasswordSure.setText("newpass123")
        b.etEmailCode.setText("000000")
        b.cbUserTerms.isChecked = true
        b.btnRegister.performClick()
        // A wrong code is refused by the panel, and its message is shown unchanged as a toast.
        waitFor { toast() == "Incorrect email verification code" }
        // Lets the frame that waitFor held back run, then hands the new screen the same error
        // again, its body already read.
        shadowOf(controller.get().mainLooper).idleFor(Duration.ofMillis(100))
        // Recreation must not crash; there is no assertion after it, so surviving these two steps
        // is the check.
        controller.recreate()
        shadowOf(controller.get().mainLooper).idle()
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val activity = Robolectric.buildActivity(ForgotPWActivity::class.java).setup().get()
        val b = activity.binding
        b.emailInput.setText(demo)
        b.sendButton.performClick()
        // Both conditions are needed: the toast confirms the screen got the answer, and the record
        // gives the code to type.
        waitFor { server.state.mailCodes[demo] != null && toast() == "如果没收到验证码，请检查垃圾箱" }
        b.emailCodeInput.setText(server.state.mailCodes[demo])
        b.passwordInput.setText("newpass123")
        b.passwordConfirmInput.setText("newpass123")
        b.resetPasswordButton.performClick()
        waitFor { toast() == "重置密码成功" }
        // The fake server stores passwords in plain form, so the reset is checked by comparing the
        // stored value.
        assertEquals("newpass123", server.state.user(demo)!!.password)
    }

    @Test
    fun resetRulesAreCheckedInOrderBeforeSending() {
        val activity = Robolectric.buildActivity(ForgotPWActivity::class.java).setup().get()
        val b = activity.binding
        // Sets all four fields, clicks reset, and returns whatever toast that click produced.
        fun reset(email: String, code: String, pw: String, pwc: String): String? {
            b.emailInput.setText(email); b.emailCodeInput.setText(code)
            b.passwordInput.setText(pw); b.passwordConfirmInput.setText(pwc)
            b.resetPasswordButton.performClick()
            return toast()
        }
        // The length check comes first even though the email is invalid; " 1234567 " has nine
        // characters but only seven once its spaces are trimmed.
        assertEquals("密码最少8位", reset("bad", "", " 1234567 ", "x"))
        // A code of one space counts as empty, and this check runs before the email format check.
        assertEquals("验证码不能为空", reset("bad", " ", "12345678", "x"))
        // With a long enough password and a code present, the malformed email is reported next.
        assertEquals("邮箱格式不正确", reset("a@b", "123456", "12345678", "x"))
        // Only once the other fields pass is the confirmation compared, and 12345678 against
        // 12345679 fails.
        assertEquals("密码不一致", reset(demo, "123456", "12345678", "12345679"))
        // No dialog was shown during the four attempts, so no reset was started for any of them.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun accountIsDeletedWithItsPasswordAndARefusalShowsThePanelMessage() {
        val activity = Robolectric.buildActivity(DelAccountActivity::class.java).setup().get()
        val b = activity.binding
        b.emailInput.setText(demo)
        b.passwordInput.setText("not-the-pass")
        b.deleteButton.performClick()
        // The first attempt with a wrong password shows the panel's refusal, and the same screen
        // is reused for the second attempt.
        waitFor { toast() == "Incorrect email or password" }
        b.passwordInput.setText("demo12345")
        b.deleteButton.performClick()
        waitFor { toast() == "删除账号成功" }
        // After a successful deletion the fake server no longer knows the demo account.
        assertNull(server.state.user(demo))
    }
}
