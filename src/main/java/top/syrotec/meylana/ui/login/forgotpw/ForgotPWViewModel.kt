/*
 * Runs the two forgot-password requests in coroutines started by launch and passes each response
 * to handleRequest, calling the caller's callback only from its success branch.
 */
package top.syrotec.meylana.ui.login.forgotpw

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy

class ForgotPWViewModel : BaseViewModel() {

    /**
     * Written only by a successful reset response and never cleared, so it keeps the last reported
     * result.
     */
    var resetSuccess = false

    override fun onCleared() {}


    // 发送邮箱验证码
    fun sendEmailVerify(email: String, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.sendEmailVerify(email)
            handleRequest(res, {
                successCall.invoke()
            })
        }
    }

    // 使用邮箱验证码重置密码
    fun resetPassword(email: String, pw: String, emailcode: String, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.resetPassword(email, pw, emailcode)
            handleRequest(res, {
                resetSuccess = it.data
                successCall.invoke()
            })
        }
    }

}
