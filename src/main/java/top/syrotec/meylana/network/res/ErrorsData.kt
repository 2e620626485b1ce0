/*
 * Carries one error string each for email, email code and password.
 */
package top.syrotec.meylana.network.res

data class ErrorsData(val email: String, val email_code: String, val password: String)
