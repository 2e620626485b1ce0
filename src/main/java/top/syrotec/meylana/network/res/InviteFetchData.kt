/*
 * Groups a list of invite codes with a list of integer statistics.
 */
package top.syrotec.meylana.network.res

data class InviteFetchData(val codes: List<InviteFetchCode>, val stat: List<Int>)
