package top.syrotec.meylana.network.res

data class Answer(
    val Expires: String,
    val TTL: Int,
    val data: String,
    val name: String,
    val type: Int
)
