/*
 * Pairs a string payload with an integer type code, and neither field is nullable.
 */
package top.syrotec.meylana.network.res

data class OrderCheckout(
    val data: String,
    val type: Int
)
