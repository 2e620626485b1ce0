package top.syrotec.meylana.network.res

// 用户订阅
data class UserSubscribe(
    val data: SubscribeData
)
