package top.syrotec.meylana.network.res

/**
 * data may be null, so read it only after checking errorCode.
 */
data class BaseRes<T>(
    val data: T?,
    val errorCode: Int,
    val errorMsg: String
)
