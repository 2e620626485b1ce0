package top.syrotec.meylana.network.local

import com.tencent.mmkv.MMKV

object IpManager {
    /**
     * The store is opened on first use, not when the object loads.
     */
    private val mmkvLazy = lazy { MMKV.mmkvWithID("ip") }

    fun getMmkv(): MMKV = mmkvLazy.value
    fun getDefaultIpAndPort(): String =
        getMmkv().decodeString("data_default_ip_and_port", "https://9.9.9.9:5053")!!
    fun setDefaultIpAndPort(ip: String) {
        getMmkv().encode("data_default_ip_and_port", ip)
    }

    /**
     * The DNS-over-HTTPS resolver that finds the panel, and the update server; each has a key of
     * its own, apart from the resolved panel address above.
     */
    fun getDnsUrl(): String = getMmkv().decodeString("data_dns_url", "https://9.9.9.9:5053")!!
    fun setDnsUrl(url: String) {
        getMmkv().encode("data_dns_url", url)
    }
    fun getUpdateUrl(): String =
        getMmkv().decodeString("data_update_url", "https://update.example/updateapp.php/")!!
    fun setUpdateUrl(url: String) {
        getMmkv().encode("data_update_url", url)
    }
}
