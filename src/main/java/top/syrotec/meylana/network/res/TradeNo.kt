/*
 * Wraps a single non-null String payload under the field name data.
 */
package top.syrotec.meylana.network.res

data class TradeNo(
    val data:String
)
