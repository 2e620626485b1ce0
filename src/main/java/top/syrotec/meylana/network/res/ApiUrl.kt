package top.syrotec.meylana.network.res

/**
 * Property names keep the capitalised key spelling, so renaming one breaks name-based mapping.
 */
data class ApiUrl(
    val AD: Boolean,
    val Answer: List<Answer>,
    val CD: Boolean,
    val Question: List<Question>,
    val RA: Boolean,
    val RD: Boolean,
    val Status: Int,
    val TC: Boolean
)
