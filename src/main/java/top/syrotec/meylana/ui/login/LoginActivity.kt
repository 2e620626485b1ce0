/*
 * Shows the login screen. It fills the fields with the last stored credentials and keeps the
 * current trimmed e-mail and password in two shared holders that the text watchers update. It
 * checks them locally before asking the view model to log in. On success the loading dialog
 * closes, the main screen starts and this screen finishes, while HTTP errors from the view model
 * become a toast. initView registers the result launcher and attaches the watchers before any
 * click can read the holders.
 */
package top.syrotec.meylana.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.support.SystemUtils
import app.support.ToastHelper
import app.ui.binding.LoginBinding as ActivityLoginBinding
import kotlin.jvm.internal.Ref
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt.dismissLoading as dismissLoadingDialog
import top.syrotec.meylana.base.ext.DialogExt.showLoading as showLoadingDialog
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.ui.login.delaccount.DelAccountActivity
import top.syrotec.meylana.ui.login.forgotpw.ForgotPWActivity
import top.syrotec.meylana.ui.login.register.RegisterActivity
import top.syrotec.meylana.ui.main.MainActivity

class LoginActivity : BaseVMBActivity<ActivityLoginBinding, LoginViewModel>(
    ActivityLoginBinding::inflate,
    LoginViewModel::class.java,
) {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    // region private

    private fun onEmailResult(result: ActivityResult) {
        // Only a successful return fills in the e-mail, and a cancelled registration leaves the
        // field as it was. Calling setText fires EmailTextWatcher, which updates the e-mail holder
        // too.
        if (result.resultCode == Activity.RESULT_OK) {
            binding.emailEdit.setText(result.data?.getStringExtra("user_email"))
        }
    }

    private fun onRegisterClick(registerLauncher: ActivityResultLauncher<Intent>, view: View) {
        // Going through the launcher rather than startActivity lets the registration result come
        // back to onEmailResult.
        registerLauncher.launch(RegisterActivity.createIntent(this))
    }

    private fun onForgotPasswordClick(view: View) {
        ForgotPWActivity.start(this)
    }

    private fun onDeleteAccountClick(view: View) {
        DelAccountActivity.start(this)
    }

    private fun onLoginClick(password: Ref.ObjectRef<String>, email: Ref.ObjectRef<String>, view: View) {
        // Length is counted on the trimmed password, so "  abc1234 " is 7 characters after
        // trimming and is rejected before the e-mail is looked at.
        if (password.element.length < 8) {
            ToastHelper.showLong(this, "密码最少8位")
            return
        }
        if (!SystemUtils.isValidEmail(email.element)) {
            ToastHelper.showLong(this, "邮箱格式不正确")
            return
        }

        // The dialog stays up until the success callback below dismisses it.
        showLoadingDialog(this, "登录中...")
        viewModel.login(email.element, password.element) {
            dismissLoadingDialog()
            // The view's context is this activity, so the main screen starts before finish closes
            // the login screen.
            MainActivity.start(view.context)
            finish()
        }
    }
    // endregion

    // region override

    override fun createObserve() {
        super.createObserve()
        viewModel.apply {
            // Only status 422 or 500 produces a message, and any other HTTP error shows nothing
            // from this observer.
            httpErrorLiveData().observe(this@LoginActivity) { e ->
                if (e.code() == 422 || e.code() == 500) {
                    ToastHelper.showShort(this@LoginActivity, "用户名或密码错误")
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration hands back the new account's e-mail, which is put into the e-mail field
        val registerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEmailResult(result)
        }

        supportActionBar?.hide()

        binding.emailEdit.setText(UserManager.getLastUserName())
        binding.passwordEdit.setText(UserManager.getLastUserPassword())
        // The holders are seeded from the pre-filled text because the setText calls above run
        // before the watchers are attached, so no watcher fires for them and the holders would
        // otherwise stay unset.
        val email = Ref.ObjectRef<String>().also {
            it.element = binding.emailEdit.text.toString().trim()
        }
        val password = Ref.ObjectRef<String>().also {
            it.element = binding.passwordEdit.text.toString().trim()
        }
        // Each watcher writes only its own holder but re-evaluates the button state from both
        // fields.
        binding.emailEdit.addTextChangedListener(EmailTextWatcher(binding,email))
        binding.passwordEdit.addTextChangedListener(PasswordTextWatcher(binding,password))

        binding.registerTextView.setOnClickListener { view ->
            onRegisterClick(registerLauncher, view)
        }

        binding.forgetPasswordTextView.setOnClickListener { view ->
            onForgotPasswordClick(view)
        }

        binding.tvDel.setOnClickListener { view ->
            onDeleteAccountClick(view)
        }

        // The holders are read when the click happens, so the check sees the last edits made
        // through the watchers.
        binding.loginBtn.setOnClickListener { view ->
            onLoginClick(password, email, view)
        }
    }
    // endregion

}
