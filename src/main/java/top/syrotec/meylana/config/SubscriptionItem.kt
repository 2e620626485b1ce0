package top.syrotec.meylana.config

/**
 * A subscription: its name, the address serving its share links, and whether it is imported.
 */
data class SubscriptionItem(
    var remarks: String = "",
    var url: String = "",
    var enabled: Boolean = true
)
