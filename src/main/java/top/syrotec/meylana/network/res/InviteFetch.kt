/*
 * Wraps the invite codes and statistics payload under a data field.
 */
package top.syrotec.meylana.network.res

data class InviteFetch(val data: InviteFetchData)
