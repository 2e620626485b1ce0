/*
 * Backs the registration screen. Each public method launches a coroutine that calls
 * ApiServiceProxy and passes the result to handleRequest. Its success callback updates state or
 * the stored user name, then runs the caller's optional callback.
 */
package top.syrotec.meylana.ui.login.register

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.ConfigData

class RegisterViewModel : BaseViewModel() {

    /**
     * Assigned only inside getNetConfig's success callback, so reading it before that request
     * succeeds throws, since it is lateinit.
     */
    lateinit var configData: ConfigData

    override fun loadData() {
    }

    fun getNetConfig(successCall: () -> Unit = {}) {
        launch {
            val apiResult = ApiServiceProxy.getNetConfig()
            handleRequest(apiResult, success = {
                configData = it.data
                successCall()
            })
        }
    }

    fun register(
        email: String,
        pwd: String,
        pwdSure: String,
        invitecode: String,
        emailcode: String,
        successCall: () -> Unit = {}
    ) {
        launch {
            val apiResult =
                ApiServiceProxy.register(email, pwd, pwdSure, invitecode, emailcode)
            // The email is stored with UserManager before successCall runs, so callers already see
            // it saved.
            handleRequest(apiResult, success = {
                UserManager.setLastUserName(email)
                successCall()
            })
        }
    }

    fun sendEmailVerify(email: String, successCall: () -> Unit = {}) {
        launch {
            val apiResult = ApiServiceProxy.sendEmailVerify(email)
            handleRequest(apiResult, success = {
               successCall()
            })
        }
    }
}
