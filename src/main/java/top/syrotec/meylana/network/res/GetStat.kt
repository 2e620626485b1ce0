/*
 * Holds statistics as a plain list of integers under data.
 */
package top.syrotec.meylana.network.res

data class GetStat(val data: List<Int>)
