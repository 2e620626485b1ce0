/*
 * Sends an account-deletion request and keeps its result. delUser calls ApiServiceProxy.delUser
 * inside launch and stores the response data in deleteSuccess.
 */
package top.syrotec.meylana.ui.login.delaccount

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy

class DelAccountViewModel : BaseViewModel() {

    var deleteSuccess = false

    override fun loadData() {
    }

    fun delUser(email: String, pwd: String, successCall: () -> Unit = {}) {
        launch(
            block = {
                val res = ApiServiceProxy.delUser(email, pwd)
                handleRequest(res) {
                    // This is set before successCall, so the caller sees the new value.
                    deleteSuccess = it.data
                    successCall()
                }

            }
        )
    }

}
