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
}
