/*
 * Wraps a single PlanData under one non-null data property.
 */
package top.syrotec.meylana.network.res

data class PlanDetail(
    val data: PlanData
)
