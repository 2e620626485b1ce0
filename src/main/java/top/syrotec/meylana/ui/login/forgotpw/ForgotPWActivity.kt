/*
 * Runs the forgot-password screen, where the user first requests an email code and then submits
 * the email, the code and a new password. Each button checks its inputs locally and shows a toast
 * on the first failure. If the checks pass, it shows a loading dialog and calls the view model,
 * whose success callback closes the dialog and reports the result. HTTP errors arrive separately
 * through the error LiveData observed in createObserve.
 */
package top.syrotec.meylana.ui.login.forgotpw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.support.CountdownButton
import app.support.SystemUtils
import app.support.ToastHelper
import com.google.gson.Gson
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt
import app.ui.binding.ForgotPasswordBinding as ActivityForgotpwBinding
import top.syrotec.meylana.network.res.ErrorRes

class ForgotPWActivity : BaseVMBActivity<ActivityForgotpwBinding, ForgotPWViewModel>(ActivityForgotpwBinding::inflate, ForgotPWViewModel::class.java) {


    /**
     * Overwritten from the input field on every send or reset tap, so it holds the value read on
     * the latest tap.
     */
    private var email: String = ""
    /**
     * Created on the first valid send tap and reused afterwards, so every later send restarts the
     * same countdown on the send button.
     */
    private var timer: CountdownButton? = null


    companion object {
        fun start(context: Context) {
            val starter = Intent(context, ForgotPWActivity::class.java)
            context.startActivity(starter)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        binding.loginText.setOnClickListener { onBackClick(it) }
        email = ""
        binding.sendButton.setOnClickListener { onSendCodeClick(binding, it) }
        binding.resetPasswordButton.setOnClickListener { onResetClick(binding, it) }

    }


    private fun onBackClick(view: View) {
        onBackPressed()
    }


    /**
     * The countdown starts before the request is sent, and an invalid email returns before either
     * the countdown or the request happens.
     */
    private fun onSendCodeClick(binding: ActivityForgotpwBinding, view: View) {
        email = binding.emailInput.text.toString().trim()
        if (SystemUtils.isValidEmail(email).not()) {
            ToastHelper.showLong(this, "邮箱格式不正确")
            return
        }
        if (timer == null) {
            timer = CountdownButton(binding.sendButton)
        }
        timer?.start()
        DialogExt.showLoading(this, "获取验证码...")
        viewModel.sendEmailVerify(email) {
            DialogExt.dismissLoading()
            ToastHelper.showLong(this, "如果没收到验证码，请检查垃圾箱")
        }

    }


    /**
     * Checks run in a fixed order (length, code, email, match) and only the first failure is
     * shown; e.g. " abcdefgh " trims to 8 characters and passes the length check, but "abcdefg"
     * stops there even if the code is also empty.
     */
    private fun onResetClick(binding: ActivityForgotpwBinding, view: View) {
        email = binding.emailInput.text.toString().trim()
        val emailcode = binding.emailCodeInput.text.toString().trim()
        val pw = binding.passwordInput.text.toString().trim()
        val pwc = binding.passwordConfirmInput.text.toString().trim()
        if (pw.length < 8) {
            ToastHelper.showLong(this, "密码最少8位")
            return
        }
        if (emailcode.isEmpty()) {
            ToastHelper.showLong(this, "验证码不能为空")
            return
        }
        if (SystemUtils.isValidEmail(email).not()) {
            ToastHelper.showLong(this, "邮箱格式不正确")
            return
        }
        if (pw != pwc) {
            ToastHelper.showLong(this, "密码不一致")
            return
        }


        DialogExt.showLoading(this, "重置密码...")
        viewModel.resetPassword(email, pw, emailcode) {
            DialogExt.dismissLoading()
            // resetSuccess is set from this request's response just before the callback runs, so
            // here it reflects this reset attempt.
            if (viewModel.resetSuccess) {
                ToastHelper.showLong(this, "重置密码成功")
                onBackPressed()
            } else {
                ToastHelper.showShort(this, "重置密码失败")
            }
        }

    }


    /**
     * The error body is parsed as ErrorRes JSON and its message is shown. A response without an
     * error body, or with one that isn't ErrorRes JSON, shows nothing.
     */
    override fun createObserve() {
        super.createObserve()
        viewModel.httpErrorLiveData().observe(this, Observer {
            this.let { activity ->
                it.response()?.errorBody()?.apply {
                    val errorRes = runCatching { Gson().fromJson(this.string(), ErrorRes::class.java) }.getOrNull()
                    errorRes?.message?.let { ToastHelper.showLong(activity, it) }
                }
            }
        })
    }

}
