/*
 * Holds the state for a plan purchase screen: it fetches plan details, checks a coupon, works out
 * discounts in integer price units and submits an order. Each network method runs its request
 * inside launch and passes a lambda to handleRequest that stores the result in a field, then calls
 * the caller's callback. Because of this, the lateinit planDetail and coupon must not be read
 * before their fetch has stored them.
 */
package top.syrotec.meylana.ui.userbuy.buying

import androidx.lifecycle.MutableLiveData
import kotlin.math.roundToInt
import top.syrotec.meylana.base.BaseViewModel
import top.syrotec.meylana.base.ext.handleRequest
import top.syrotec.meylana.base.ext.launch
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.res.Coupon
import top.syrotec.meylana.network.res.PlanDetail

class BuyingViewModel : BaseViewModel() {
    lateinit var planDetail: PlanDetail
    lateinit var coupon: Coupon
    var discountAmount = 0
    var discountType = 0

    val priceData = MutableLiveData<Int>()
    val discountData = MutableLiveData<Int>()

    var tradeNo = ""

    var period = ""

    /**
     * Clears any earlier discount by setting the shown price, the shown discount and both discount
     * fields back to zero.
     */
    override fun loadData() {
        priceData.value = 0
        discountData.value = 0
        discountType = 0
        discountAmount = 0
    }

    fun checkCoupon(authorization: String?, code: String, planid: Int, successCall: () -> Unit = {}) {
        launch {
            val resp = ApiServiceProxy.checkCoupon(authorization, code, planid)
            handleRequest(resp, { res ->
                coupon = res
                successCall()
            })
        }
    }

    // type 0: no discount, type 2: value is a percentage of the price, otherwise value is the amount itself
    fun calculateDiscount(price: Int, type: Int, value: Int): Int {
        return when (type) {
            0 -> 0
            // For example, price 1999, type 2 and value 15 give 1999 × 0.15 = 299.85, which rounds
            // to 300.
            2 -> (price * (value.toFloat() / 100)).roundToInt()
            else -> value
        }

    }

    fun getPlansDetail(authorization: String?, id: Int, successCall: () -> Unit = {}) {
        launch {
            val resp = ApiServiceProxy.getPlansDetail(authorization, id)
            handleRequest(resp, { res ->
                planDetail = res
                successCall()
            })
        }
    }

    fun formatPrice(price: Int, discount: Int): String {
        // Prices are in hundredths, so price 1999 with discount 300 gives 1699 / 100, which is
        // "16.99".
        return ((price.toFloat() - discount) / 100).toString()
    }

    fun orderSave(
        authorization: String?,
        period: String,
        planid: Int,
        couponcode: String,
        successCall: () -> Unit = {}
    ) {
        launch {
            val resp = ApiServiceProxy.orderSave(authorization, period, planid, couponcode)
            handleRequest(resp, { res ->
                tradeNo = res.data
                successCall()
            })
        }
    }
}
