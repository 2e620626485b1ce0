/*
 * Holds one order record with amounts as Int, timestamps as Long, and its plan both as a nested
 * PlanData and as plan_id.
 */
package top.syrotec.meylana.network.res

/**
 * Equality and hashCode compare all 23 properties.
 */
data class OrderFetchData(
    val coupon_id: Int,
    val payment_id: Int,
    val trade_no: String,
    val callback_no: String,
    val invite_user_id: Int,
    val plan: PlanData,
    val plan_id: Int,
    val total_amount: Int,
    val discount_amount: Int,
    val surplus_amount: Int,
    val surplus_order_ids: List<Int>,
    val refund_amount: Int,
    val balance_amount: Int,
    val handling_amount: Int,
    val commission_balance: Int,
    val commission_status: Int,
    val actual_commission_balance: Int,
    val paid_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val period: String,
    val status: Int,
    val type: Int
)
