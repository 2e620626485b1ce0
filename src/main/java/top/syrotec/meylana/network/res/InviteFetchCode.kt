/*
 * Describes one invite code with its owner, status, pv count and timestamps.
 */
package top.syrotec.meylana.network.res

data class InviteFetchCode(val code: String, val created_at: Long, val id: Int, val pv: Int, val status: Int, val updated_at: Long, val user_id: Int)
