package top.syrotec.meylana.config

/**
 * A row of the server list: the stored server's GUID and its config.
 */
data class ServersCache(val guid: String, val config: ServerConfig)
