/*
 * Pairs a name string with an integer type; neither may be null.
 */
package top.syrotec.meylana.network.res

data class Question(
    val name: String,
    val type: Int
)
