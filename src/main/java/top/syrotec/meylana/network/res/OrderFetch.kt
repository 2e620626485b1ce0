/*
 * Wraps a list of OrderFetchData under data, and the list may be empty.
 */
package top.syrotec.meylana.network.res

data class OrderFetch(
    val data: List<OrderFetchData>
)
