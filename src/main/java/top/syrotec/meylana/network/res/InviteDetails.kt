/*
 * Holds a list of invite detail records with a total count.
 */
package top.syrotec.meylana.network.res

data class InviteDetails(val data: List<InviteDetailsData>, val total: Int)
