/*
 * Holds one order record as immutable values: every numeric field is a non-null Int, period and
 * the trade and callback numbers are Strings, and surplus_order_ids lists further ids as Ints.
 */
package top.syrotec.meylana.network.res

data class SurplusOrder(
    val actual_commission_balance: Int,
    val balance_amount: Int,
    val callback_no: String,
    val commission_balance: Int,
    val commission_status: Int,
    val coupon_id: Int,
    val created_at: Int,
    val discount_amount: Int,
    val handling_amount: Int,
    val id: Int,
    val invite_user_id: Int,
    val paid_at: Int,
    val payment_id: Int,
    val period: String,
    val plan_id: Int,
    val refund_amount: Int,
    val status: Int,
    val surplus_amount: Int,
    val surplus_order_ids: List<Int>,
    val total_amount: Int,
    val trade_no: String,
    val type: Int,
    val updated_at: Int,
    val user_id: Int
)
