/*
 * Wraps a single OrderData under a data field, adding one level of nesting.
 */
package top.syrotec.meylana.network.res

data class OrderDetail(
    val data: OrderData
)
