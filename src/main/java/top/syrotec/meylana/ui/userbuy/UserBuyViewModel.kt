/*
 * Keeps the fetched plans in LiveData. getPlans requests them with the given authorization and, on
 * success, stores the result before it runs the caller's callback.
 */
package top.syrotec.meylana.ui.userbuy

import androidx.lifecycle.MutableLiveData
import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.res.Plans

/**
 * @Description: 用户购买套餐页面
 */
class UserBuyViewModel : BaseViewModel() {
    val plans = MutableLiveData<Plans>()

    override fun loadData() {
    }

    fun getPlans(authorization: String, successCall: () -> Unit = {}) {
        launch {
            val plansRes = ApiServiceProxy.getPlans(authorization)
            handleRequest(
                plansRes,
                { plans.value = it; successCall() },
            )
        }
    }

}
