/*
 * Runs the login request in the view model's launch scope. When handleRequest accepts the
 * response, it stores the e-mail, password and returned login data in UserManager and then calls
 * the caller's callback.
 */
package top.syrotec.meylana.ui.login

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager

class LoginViewModel : BaseViewModel() {

    override fun onCleared() {
    }

    fun login(email: String, pwd: String, successCall: () -> Unit) {
        launch({
            val response = ApiServiceProxy.login(email, pwd)
            handleRequest(response, {
                UserManager.apply {
                    setLastUserName(email)
                    setLastUserPassword(pwd)
                    setUserLogin(it)
                }
                // The callback runs only after the credentials are stored, so the next login
                // screen fills them in from UserManager.
                successCall()
            })
        })
    }

}
