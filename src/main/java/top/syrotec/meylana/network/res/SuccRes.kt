/*
 * Wraps a single Boolean result under data, which cannot be null.
 */
package top.syrotec.meylana.network.res

data class SuccRes(
    val data: Boolean
)
