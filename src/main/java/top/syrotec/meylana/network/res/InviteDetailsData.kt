/*
 * One invite order record, with integer amounts and a Long creation time.
 */
package top.syrotec.meylana.network.res

data class InviteDetailsData(val created_at: Long, val get_amount: Int, val id: Int, val order_amount: Int, val trade_no: String)
