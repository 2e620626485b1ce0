/*
 * Wraps a ConfigData payload under a single data field.
 */
package top.syrotec.meylana.network.res

data class NetConfig(val data: ConfigData)
