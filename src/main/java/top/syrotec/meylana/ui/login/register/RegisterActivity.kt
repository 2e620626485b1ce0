/*
 * Runs the sign-up screen: it collects an email and two password fields, validates them and asks
 * `RegisterViewModel` to register, then returns the email to the caller as an activity result.
 * `initView` keeps trimmed copies of the three fields in locals that text watchers refresh and
 * click handlers read. A network-config callback decides whether the email-code row is shown, and
 * the send button requests a code while a countdown runs. HTTP errors reported by the view model
 * are shown as toasts carrying the server's message.
 */
package top.syrotec.meylana.ui.login.register

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.support.CountdownButton
import app.support.SystemUtils
import app.support.ToastHelper
import app.ui.binding.DialogAgreementBinding
import app.ui.binding.RegisterBinding
import com.google.gson.Gson
import retrofit2.HttpException
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt
import top.syrotec.meylana.network.res.ErrorRes
import top.syrotec.meylana.util.Utils

class RegisterActivity :
    BaseVMBActivity<RegisterBinding, RegisterViewModel>(RegisterBinding::inflate, RegisterViewModel::class.java) {

    /**
     * Calls super first so the observers registered by the base class stay in place, then adds the
     * HTTP-error observer.
     */
    override fun createObserve() {
        super.createObserve()
        viewModel.httpErrorLiveData().observe(this) {
            // The error body can only be read once, so it is consumed here and nowhere else.
            val errorBody = it.response()?.errorBody()
            if (errorBody != null) {
                // The error body is read as text and parsed into ErrorRes; errors that carry no
                // body, or one that isn't ErrorRes JSON, show no toast.
                val errorRes = runCatching { Gson().fromJson(errorBody.string(), ErrorRes::class.java) }.getOrNull()
                errorRes?.message?.let { ToastHelper.showLong(this, it) }
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // These locals are captured by the listener lambdas below and live as long as the
        // listeners do. The countdown helper is created on the first valid send tap and reused on
        // later taps.
        var countdownButton: CountdownButton? = null
        var userEmail = ""
        var userPwd = ""
        var userPwdSure = ""

        // If `is_email_verify` is greater than zero the email-code row is shown, otherwise it is
        // hidden. Until this callback runs, the row keeps the visibility set in the layout.
        viewModel.getNetConfig {
            if (viewModel.configData.is_email_verify > 0) {
                binding.layoutEmailCode.visibility = View.VISIBLE
            } else {
                binding.layoutEmailCode.visibility = View.GONE
            }
        }

        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // All three watchers run the same check, so whichever field changes, the button
            // reflects all three. For example, with email and password filled but the confirmation
            // empty, the button stays at alpha 0.5 and disabled. The check uses untrimmed text, so
            // a field holding only spaces still counts as filled.
            override fun afterTextChanged(s: Editable?) {
                if (binding.etEmail.text.isNotEmpty() && binding.etPassword.text.isNotEmpty() && binding.etPasswordSure.text.isNotEmpty()) {
                    binding.btnRegister.alpha = 1f
                    binding.btnRegister.isEnabled = true
                } else {
                    binding.btnRegister.alpha = 0.5f
                    binding.btnRegister.isEnabled = false
                }
                // The trimmed copy, not the raw field, is what the register handler validates and
                // sends.
                userEmail = binding.etEmail.text.toString().trim()
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.etEmail.text.isNotEmpty() && binding.etPassword.text.isNotEmpty() && binding.etPasswordSure.text.isNotEmpty()) {
                    binding.btnRegister.alpha = 1f
                    binding.btnRegister.isEnabled = true
                } else {
                    binding.btnRegister.alpha = 0.5f
                    binding.btnRegister.isEnabled = false
                }
                // Kept trimmed for the length and match checks in the register handler.
                userPwd = binding.etPassword.text.toString().trim()
            }
        })
        binding.etPasswordSure.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.etEmail.text.isNotEmpty() && binding.etPassword.text.isNotEmpty() && binding.etPasswordSure.text.isNotEmpty()) {
                    binding.btnRegister.alpha = 1f
                    binding.btnRegister.isEnabled = true
                } else {
                    binding.btnRegister.alpha = 0.5f
                    binding.btnRegister.isEnabled = false
                }
                // Compared with `userPwd` on register, so both sides are trimmed the same way.
                userPwdSure = binding.etPasswordSure.text.toString().trim()
            }
        })

        binding.tvLogin.setOnClickListener {
            // Leaves without setting `RESULT_OK`, so the caller receives no email.
            onBackPressed()
        }

        // A new agreement dialog is built on each tap. Agree ticks the terms checkbox and cancel
        // unticks it, so the checkbox always matches the last button pressed.
        binding.tvUserTerms.setOnClickListener {
            val bind = DialogAgreementBinding.inflate(LayoutInflater.from(this@RegisterActivity))
            val builder = AlertDialog.Builder(this@RegisterActivity).setView(bind.root)
            // Opens an external page through `Utils.openUrl` while the dialog stays open.
            bind.tvDeleteAccount.setOnClickListener {
                Utils.openUrl(this@RegisterActivity, "https://user.example/deluser.html")
            }

            builder.setPositiveButton(R.string.agree) { dialog: DialogInterface, _: Int ->
                binding.cbUserTerms.isChecked = true
                dialog.dismiss()
            }
            builder.setNegativeButton(R.string.cancele) { dialog: DialogInterface, _: Int ->
                binding.cbUserTerms.isChecked = false
                dialog.dismiss()
            }
            builder.show()
        }

        binding.btnSend.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            // Reads the field directly rather than `userEmail`, so a code can be requested before
            // the register fields are complete.
            if (!SystemUtils.isValidEmail(email)) {
                ToastHelper.showLong(this@RegisterActivity, "邮箱格式不正确")
                return@setOnClickListener
            }
            if (countdownButton == null) {
                countdownButton = CountdownButton(binding.btnSend)
            }
            // The countdown starts before the request returns. The callback only clears the
            // loading dialog and shows a hint.
            countdownButton?.start()
            DialogExt.showLoading(this@RegisterActivity, "获取验证码...")
            viewModel.sendEmailVerify(email) {
                DialogExt.dismissLoading()
                ToastHelper.showLong(this@RegisterActivity, "如果没收到验证码，请检查垃圾箱")
            }
        }

        binding.btnRegister.setOnClickListener {
            if (!binding.cbUserTerms.isChecked) {
                ToastHelper.showShort(this@RegisterActivity, "请仔细阅读服务条款，并勾选")
                return@setOnClickListener
            }
            // Checks run in order: terms, then password length, then email format, then match, and
            // the first failure stops the handler. For example, a seven-character password fails
            // here even if the email is also invalid.
            if (userPwd.length < 8) {
                ToastHelper.showLong(this@RegisterActivity, "密码最少8位")
                return@setOnClickListener
            }
            if (!SystemUtils.isValidEmail(userEmail)) {
                ToastHelper.showLong(this@RegisterActivity, "邮箱格式不正确")
                return@setOnClickListener
            }
            if (userPwd != userPwdSure) {
                ToastHelper.showLong(this@RegisterActivity, "密码不一致")
                return@setOnClickListener
            }
            DialogExt.showLoading(this@RegisterActivity, "注册中...")
            // The invite and email codes are read at click time and trimmed. The email code is
            // sent even when its row is hidden.
            viewModel.register(
                userEmail,
                userPwd,
                userPwdSure,
                binding.etInviteCode.text.toString().trim(),
                binding.etEmailCode.text.toString().trim()
            ) {
                DialogExt.dismissLoading()
                val intent = Intent()
                // The caller receives the registered email under the `user_email` key with
                // `RESULT_OK`.
                intent.putExtra("user_email", userEmail)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        /**
         * Builds the intent callers use to launch this screen.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RegisterActivity::class.java)
        }
    }
}
