package top.syrotec.meylana.network.res

/**
 * 优惠券
 */
data class CouponData(
    val code: String,
    val id: Int,
    val limit_period: Any,
    val limit_plan_ids: List<String>,
    val limit_use: Int,
    val limit_use_with_user: Int,
    val name: String,
    val show: Int,
    val type: Int,
    val started_at: Int,
    val created_at: Int,
    val ended_at: Int,
    val updated_at: Int,
    val value: Int
)
