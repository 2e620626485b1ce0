/*
 * Wraps the login-state flag under a single data field.
 */
package top.syrotec.meylana.network.res

data class IsLogin(val data: IsLoginData)
