/*
 * Gathers one subscription's values; d, u, expired_at and transfer_enable are Long, and plan is
 * the only nullable field.
 */
package top.syrotec.meylana.network.res

data class SubscribeData(
    val alive_ip: Int,
    val device_limit: Int,
    // downloaded bytes
    val d: Long,
    // uploaded bytes
    val u: Long,
    val email: String,
    val expired_at: Long,
    val plan: PlanData?,
    val plan_id: Int,
    val reset_day: Int,
    val subscribe_url: String,
    val token: String,
    val transfer_enable: Long,
    val uuid: String
)
