/*
 * Holds the order-detail screen's data and fills it from five network calls on ApiServiceProxy.
 * Each method starts a coroutine through launch and passes its call to handleRequest. In that
 * lambda it writes one field, then runs the caller's successCall, so callers should read the new
 * value inside that callback. The lateinit fields throw if read before their own request has
 * stored them.
 */
package top.syrotec.meylana.ui.userorder.userorderdetail

import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.res.OrderCheckout
import top.syrotec.meylana.network.res.OrderData
import top.syrotec.meylana.network.res.PaymentData

class UserOrderDetailViewModel : BaseViewModel() {

    /**
     * Set only by getOrderDetails; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var orderData: OrderData

    /**
     * Stays 0 until getOrderCheck stores the checked status.
     */
    var tradeStatus = 0

    lateinit var paymentList: List<PaymentData>

    lateinit var orderCheckout: OrderCheckout

    var orderCanceled = false


    override fun onCleared() {

    }

    /**
     * 获取订单状态
     */
    fun getOrderCheck(authorization: String?, tradeNo: String, successCall: () -> Unit = {}) {
        launch({
            handleRequest(ApiServiceProxy.getOrderCheck(authorization, tradeNo), {
                tradeStatus = it.data
                successCall.invoke()
            })
        })
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetails(authorization: String?, tradeNo: String, successCall: () -> Unit = {}) {
        launch({
            handleRequest(ApiServiceProxy.getOrderDetails(authorization, tradeNo), {
                orderData = it.data
                successCall.invoke()
            })
        })
    }

    /**
     * 获取付款方式
     */
    fun getPaymentMethod(authorization: String?, successCall: () -> Unit = {}) {
        launch({
            handleRequest(ApiServiceProxy.getPaymentMethod(authorization), {
                paymentList = it.data
                successCall.invoke()
            })
        })
    }

    /**
     * 取消订单
     */
    fun orderCancel(authorization: String?, tradeNo: String, successCall: () -> Unit = {}) {
        launch({
            handleRequest(ApiServiceProxy.orderCancel(authorization, tradeNo), {
                // Holds the service's answer, so a response with false leaves it false even though
                // successCall still runs.
                orderCanceled = it.data
                successCall.invoke()
            })
        })
    }

    /**
     * 获取订单结算详情
     */
    fun orderCheckout(authorization: String?, tradeNo: String, method: Int, successCall: () -> Unit = {}) {
        launch({
            handleRequest(ApiServiceProxy.orderCheckout(authorization, tradeNo, method), {
                // Stores the whole response, not its data field, unlike the other four methods.
                orderCheckout = it
                successCall.invoke()
            })
        })
    }

}
