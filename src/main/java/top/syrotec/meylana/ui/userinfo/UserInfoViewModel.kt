package top.syrotec.meylana.ui.userinfo

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.UserInfoData
import top.syrotec.meylana.network.res.UserSubscribe

class UserInfoViewModel : BaseViewModel() {
    /**
     * Only assigned inside getUserSubscribe's success block, so reading it before that block runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var userSubscribe: UserSubscribe
    /**
     * Likewise only set by getUser's success block, from the response's data field.
     */
    lateinit var userinfodata: UserInfoData
    /**
     * Stays false until changePassword's success block copies the response's data flag in; each
     * later call overwrites it.
     */
    var isSuccess = false

    fun getUser(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            handleRequest(ApiServiceProxy.getUser(authorization), {
                // Assigned before successCall runs, so the callback can read userinfodata.
                userinfodata = it.data
                // The whole response, not just its data, is passed to UserManager.
                UserManager.setUserData(it)
                successCall()
            })
        }
    }

    fun getUserSubscribe(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            handleRequest(ApiServiceProxy.getUserSubscribe(authorization), {
                // Keeps the response object itself, unlike getUser, which keeps only its data.
                userSubscribe = it
                successCall()
            })
        }
    }

    fun changePassword(
        authorization: String?,
        oldpassword: String,
        newpassword: String,
        successCall: () -> Unit = {}
    ) {
        launch {
            handleRequest(
                ApiServiceProxy.changePassword(
                    authorization,
                    oldpassword,
                    newpassword
                ),
                {
                    // Set before successCall so the callback can check the result.
                    isSuccess = it.data
                    successCall()
                }
            )
        }
    }

    override fun onCleared() {
    }

}
