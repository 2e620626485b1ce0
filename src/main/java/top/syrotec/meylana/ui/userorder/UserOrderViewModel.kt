/*
 * Holds the fetched order data for the list screen; loadOrderFetch requests it with the given
 * authorization, stores the response and then runs the caller's callback.
 */
package top.syrotec.meylana.ui.userorder

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.res.OrderFetch

class UserOrderViewModel : BaseViewModel() {
    /**
     * Unset until the first successful response.
     */
    lateinit var orderFetch: OrderFetch

    override fun loadData() {
    }

    fun loadOrderFetch(authorization: String, successCall: () -> Unit = {}) {
        launch {
            handleRequest(ApiServiceProxy.getOrderFetch(authorization)) { response ->
                orderFetch = response
                successCall()
            }
        }
    }
}
