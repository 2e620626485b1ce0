/*
 * Holds one plan as immutable values: every limit, price and timestamp is an Int, and content is
 * the only nullable field.
 */
package top.syrotec.meylana.network.res

/**
 * Equality, hashCode and copy() cover every listed property.
 */
data class PlanData(
    val id: Int,
    val group_id: Int,
    val name: String,
    val content: String?,
    val capacity_limit: Int,
    val speed_limit: Int,
    val device_limit: Int,
    val transfer_enable: Int,
    val show: Int,
    val sort: Int,
    val renew: Int,
    val month_price: Int,
    val quarter_price: Int,
    val half_year_price: Int,
    val year_price: Int,
    val two_year_price: Int,
    val three_year_price: Int,
    val onetime_price: Int,
    val reset_price: Int,
    val reset_traffic_method: Int,
    val created_at: Int,
    val updated_at: Int
)
