package top.syrotec.meylana.util

import android.net.Uri
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.UUID
import top.syrotec.meylana.config.ServerConfig
import top.syrotec.meylana.config.SubscriptionItem

/**
 * The VPN side's stores: MAIN keeps the server list (ANG_CONFIGS, a JSON list of GUIDs in list
 * order, as MainViewModel.swapServers writes it) and SELECTED_SERVER; SERVER_CONFIG keeps each
 * server's config as JSON under its GUID; SERVER_TEST each server's last test result in ms (-1
 * failed); SUB the subscriptions as JSON under their ids; SETTING the settings.
 */
object MmkvManager {
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val serverStorage by lazy { MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE) }
    private val testStorage by lazy { MMKV.mmkvWithID("SERVER_TEST", MMKV.MULTI_PROCESS_MODE) }
    private val subStorage by lazy { MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE) }
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    fun decodeServerList(): MutableList<String> {
        val json = mainStorage.decodeString("ANG_CONFIGS")
        if (json.isNullOrBlank()) return ArrayList()
        return Gson().fromJson(json, Array<String>::class.java).toMutableList()
    }

    private fun encodeServerList(list: List<String>) {
        mainStorage.encode("ANG_CONFIGS", Gson().toJson(list))
    }

    /**
     * Stores the config under guid, or under a new GUID when guid is empty, which is then added
     * to the end of the list. Returns the GUID.
     */
    fun encodeServerConfig(guid: String, config: ServerConfig): String {
        val key = guid.ifEmpty { UUID.randomUUID().toString().replace("-", "") }
        serverStorage.encode(key, Gson().toJson(config))
        val list = decodeServerList()
        if (!list.contains(key)) {
            list.add(key)
            encodeServerList(list)
        }
        return key
    }

    fun decodeServerConfig(guid: String): ServerConfig? {
        val json = serverStorage.decodeString(guid)
        if (json.isNullOrBlank()) return null
        return Gson().fromJson(json, ServerConfig::class.java)
    }

    fun removeServer(guid: String) {
        if (mainStorage.decodeString("SELECTED_SERVER") == guid) {
            mainStorage.remove("SELECTED_SERVER")
        }
        val list = decodeServerList()
        list.remove(guid)
        encodeServerList(list)
        serverStorage.remove(guid)
        testStorage.remove(guid)
    }

    /**
     * Removes the servers that came from the subscription subid.
     */
    fun removeServerViaSubid(subid: String) {
        for (guid in decodeServerList()) {
            if (decodeServerConfig(guid)?.subscriptionId == subid) {
                removeServer(guid)
            }
        }
    }

    fun encodeTestResult(guid: String, delay: Long) {
        testStorage.encode(guid, delay)
    }

    /**
     * The last test result in ms (-1 failed), or null when the server has not been tested.
     */
    fun decodeTestResult(guid: String): Long? {
        if (!testStorage.containsKey(guid)) return null
        return testStorage.decodeLong(guid, -1L)
    }

    fun clearTestResults() {
        testStorage.clearAll()
    }

    /**
     * Orders the list by test result, fastest first; failed and untested servers go last, in
     * their old order.
     */
    fun sortByTestResults() {
        val sorted = decodeServerList().sortedBy { guid ->
            val delay = decodeTestResult(guid) ?: -1L
            if (delay < 0) Long.MAX_VALUE else delay
        }
        encodeServerList(sorted)
    }

    /**
     * Removes every server. The selection stays, for the same server imported again.
     */
    fun clearServers() {
        mainStorage.remove("ANG_CONFIGS")
        serverStorage.clearAll()
        testStorage.clearAll()
    }

    /**
     * Adds a subscription for url, named after its host. Returns its id.
     */
    fun addSubscription(url: String): String {
        val id = UUID.randomUUID().toString().replace("-", "")
        val remarks = Uri.parse(url).host ?: url
        subStorage.encode(id, Gson().toJson(SubscriptionItem(remarks, url, true)))
        return id
    }

    fun decodeSubscriptions(): List<Pair<String, SubscriptionItem>> {
        return subStorage.allKeys().orEmpty().mapNotNull { id ->
            subStorage.decodeString(id)?.let { Pair(id, Gson().fromJson(it, SubscriptionItem::class.java)) }
        }
    }

    fun clearSubscriptions() {
        subStorage.clearAll()
    }

    /**
     * Drops what the signed-in user's account brought: the servers and the subscriptions.
     */
    fun clearUser() {
        clearServers()
        mainStorage.remove("SELECTED_SERVER")
        clearSubscriptions()
    }

    fun clearSettings() {
        settingsStorage.clearAll()
    }
}
