package top.syrotec.meylana.network.res

/**
 * Answer of a coupon check: the coupon itself under data.
 */
data class Coupon(
    val data: CouponData
)
