/*
 * Wraps a single non-null Int payload under the field name data.
 */
package top.syrotec.meylana.network.res

data class TradeStatus (
    val data:Int
)
