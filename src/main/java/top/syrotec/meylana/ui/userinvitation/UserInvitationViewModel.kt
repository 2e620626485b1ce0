/*
 * Backs the invitation and commission screen. Each request method runs an ApiServiceProxy call
 * inside launch and passes the response to handleRequest. On success it stores the payload in a
 * public field and then invokes the caller's callback, so a field should be read only after its
 * callback has fired. getUser and getUserConfig also hand the response to UserManager. A receiver
 * registered on application turns a commission-balance broadcast carrying key 1 into an
 * updateAction post, and onCleared unregisters it, so application must be assigned before either
 * of those runs.
 */
package top.syrotec.meylana.ui.userinvitation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.MutableLiveData
import top.syrotec.meylana.AngApplication
import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.InviteDetails
import top.syrotec.meylana.network.res.InviteFetchData
import top.syrotec.meylana.network.res.UserConfigData
import top.syrotec.meylana.network.res.UserInfoData

class UserInvitationViewModel : BaseViewModel() {
    // 全局application对象
    lateinit var application: AngApplication

    /**
     * Carries only a signal: BalanceReceiver sets it to 1, and observers react to the change
     * rather than to any payload.
     */
    val updateAction by lazy { MutableLiveData<Int>() }

    private val balanceReceiver = BalanceReceiver()

    /**
     * 注册广播接收器。
     */
    fun registerBalanceReceiver() {
        // 判断版本号，高版本注册时添加flag参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away
            // from this receiver; older versions have no flag parameter, so they use the
            // two-argument overload.
            application.registerReceiver(
                balanceReceiver,
                IntentFilter("top.syrotec.meylana.action.commission_balance"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            application.registerReceiver(
                balanceReceiver,
                IntentFilter("top.syrotec.meylana.action.commission_balance")
            )
        }
    }

    /**
     * 佣金转余额
     */
    fun userTransfer(authorization: String?, transferamount: Int, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.userTransfer(authorization, transferamount)
            handleRequest(res) {
                // transferred holds the server's boolean result and only changes on this success
                // path.
                transferred = it.data
                successCall.invoke()
            }
        }
    }

    /**
     * 申请提现
     */
    fun userWithdraw(
        authorization: String?,
        withdrawaccount: String,
        withdrawmethod: String,
        successCall: () -> Unit = {}
    ) {
        launch {
            val res = ApiServiceProxy.userWithdraw(authorization, withdrawaccount, withdrawmethod)
            handleRequest(res) {
                withdrawSuccess = it.data
                successCall.invoke()
            }
        }
    }

    override fun onCleared() {
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered, so registerBalanceReceiver must have run first.
        application.unregisterReceiver(balanceReceiver)
        super.onCleared()
    }

    override fun loadData() {
        // do nothing
    }

    /**
     * Reading this or the other lateinit fields before their request succeeds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inviteDetails: InviteDetails

    lateinit var inviteFetchData: InviteFetchData

    /**
     * These flags start false, become the server's value on success, and are never reset here.
     */
    var inviteSaved: Boolean = false

    var transferred: Boolean = false

    var withdrawSuccess: Boolean = false

    /**
     * 获取邀请详情
     *
     * @param authorization 请求头
     * @param successCall 成功的回调
     */
    fun getInviteDetails(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.getInviteDetails(authorization)
            handleRequest(res) {
                // Unlike the other requests, this one stores the whole response object rather than
                // it.data.
                inviteDetails = it
                successCall.invoke()
            }
        }
    }

    /**
     * 获取邀请信息
     *
     * @param authorization 请求头
     * @param successCall 成功的回调
     */
    fun getInviteFetch(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.getInviteFetch(authorization)
            handleRequest(res) {
                inviteFetchData = it.data
                successCall.invoke()
            }
        }
    }

    /**
     * 保存邀请
     *
     * @param authorization 请求头
     * @param successCall 成功回调
     */
    fun getInviteSave(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.getInviteSave(authorization)
            handleRequest(res) {
                inviteSaved = it.data
                successCall.invoke()
            }
        }
    }

    lateinit var userinfodata: UserInfoData

    /**
     * 获取用户信息，并将结果通过全局用户管理对象存储。
     *
     * @param authorization 请求头
     * @param successCall 成功回调
     */
    fun getUser(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.getUser(authorization)
            handleRequest(res) {
                userinfodata = it.data
                // userinfodata keeps only the payload, while UserManager receives the full
                // response.
                UserManager.setUserData(it)
                successCall.invoke()
            }
        }
    }

    lateinit var userConfigData: UserConfigData

    /**
     * 获取用户配置信息，并将结果通过全局用户管理对象存储。
     *
     * @param authorization 请求头
     * @param successCall 成功回调
     */
    fun getUserConfig(authorization: String?, successCall: () -> Unit = {}) {
        launch {
            val res = ApiServiceProxy.getUserConfig(authorization)
            handleRequest(res) {
                userConfigData = it.data
                UserManager.setUserConfig(it)

                successCall.invoke()
            }
        }
    }

    inner class BalanceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives a null key, and a missing extra defaults to 0. For example, key
            // 2 is ignored, and only an explicit key of 1 posts an update.
            val key = intent?.getIntExtra("key", 0)
            if (key != null && key == 1) {
                // Assigning value, not postValue, relies on onReceive running on the main thread,
                // which is the default for receivers registered without a handler.
                updateAction.value = 1
            }
        }
    }
}
