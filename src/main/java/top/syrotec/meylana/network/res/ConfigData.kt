package top.syrotec.meylana.network.res

/**
 * app配置
 */
data class ConfigData(
    val app_description: String,
    val app_url: String,
    val email_whitelist_suffix: Int,
    val is_email_verify: Int,
    val is_invite_force: Int,
    val is_recaptcha: Int,
    val recaptcha_site_key: String,
    val logo: String,
    val tos_url: String
)
