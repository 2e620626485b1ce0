/*
 * Holds one order as immutable fields, with every amount as an Int and timestamps as Long. The
 * plan field and surplus_orders nest other response types, so one order carries its plan and
 * related orders.
 */
package top.syrotec.meylana.network.res

data class OrderData(
    val id: Int,
    val coupon_id: Int,
    val payment_id: Int,
    val trade_no: String,
    val callback_no: String,
    val user_id: Int,
    val invite_user_id: Int,
    val plan: PlanData,
    val plan_id: Int,
    val try_out_plan_id: Int,
    val total_amount: Int,
    val discount_amount: Int,
    val surplus_amount: Int,
    val surplus_order_ids: List<Int>,
    val surplus_orders: List<SurplusOrder>,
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
