/*
 * Carries one non-null string under data, with no further structure.
 */
package top.syrotec.meylana.network.res

data class ResetSecurity(
    val data: String
)
