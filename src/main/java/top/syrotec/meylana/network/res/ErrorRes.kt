/*
 * Pairs an error message with per-field errors held in ErrorsData.
 */
package top.syrotec.meylana.network.res

data class ErrorRes(val errors: ErrorsData, val message: String)
