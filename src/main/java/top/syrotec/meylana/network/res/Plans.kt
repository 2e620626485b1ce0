/*
 * Wraps a list of PlanData under data; the list may be empty.
 */
package top.syrotec.meylana.network.res

data class Plans(
    val data: List<PlanData>
)
