/*
 * Deletes a user account. The screen checks the typed email and password, shows a loading dialog,
 * and calls DelAccountViewModel.delUser. In the callback it reads the view model's deleteSuccess
 * flag to show a toast and close. HTTP errors arrive separately through httpErrorLiveData, which
 * toasts the message found in the error body.
 */
package top.syrotec.meylana.ui.login.delaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt.dismissLoading as dismissLoadingExt
import top.syrotec.meylana.base.ext.DialogExt
import app.ui.binding.DelAccountBinding as ActivityDelaccountBinding
import top.syrotec.meylana.network.res.ErrorRes
import app.support.SystemUtils
import app.support.ToastHelper

class DelAccountActivity : BaseVMBActivity<ActivityDelaccountBinding, DelAccountViewModel>(
    ActivityDelaccountBinding::inflate,
    DelAccountViewModel::class.java
) {


    companion object {
        /**
         * Starts this screen with no extras, so the user types the email and password.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DelAccountActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.loginText.setOnClickListener {
            onBackClick()
        }
        binding.deleteButton.setOnClickListener {
            confirmDelete()
        }
    }

    private fun confirmDelete() {
        // Both fields are trimmed, so spaces at either end don't count toward the length check and
        // aren't sent.
        val email = binding.emailInput.text.toString().trim()
        val pwd = binding.passwordInput.text.toString().trim()

        // The password is checked before the email, so if both are wrong only the length toast
        // shows. Seven characters fail and eight pass.
        if (pwd.length < 8) {
            ToastHelper.showLong(this, "密码最少8位")
            return
        }

        if (!SystemUtils.isValidEmail(email)) {
            ToastHelper.showLong(this, "邮箱格式不正确")
            return
        }

        DialogExt.showLoading(this, "删除账号..")

        // This lambda runs only when handleRequest calls its success block. deleteSuccess is set
        // just before that, so its value here is current.
        viewModel.delUser(email, pwd) {
            dismissLoadingExt()
            if (viewModel.deleteSuccess) {
                ToastHelper.showLong(this, "删除账号成功")
                onBackPressed()
            } else {
                ToastHelper.showShort(this, "删除账号失败")
            }
        }

    }

    private fun onBackClick() {
        onBackPressed()
    }


    override fun createObserve() {
        super.createObserve()

        viewModel.httpErrorLiveData().observe(this) {
            it.response()?.let { response ->
                response.errorBody()?.let { body ->
                    val res = runCatching { Gson().fromJson(body.string(), ErrorRes::class.java) }.getOrNull()
                    res?.message?.let { ToastHelper.showLong(this, it) }
                }
            }
        }
    }

}
