/*
 * Holds the main screen's server list and connection state, and fetches remote data for it.
 * guidList keeps every stored server GUID in saved order, and updateServersCache copies the
 * profiles that pass the filters into serversCache. updateListAction reports positions in
 * serversCache to observers, with -1 meaning the whole list. startListening registers the
 * broadcast receiver that feeds isRunning and test results, and onCleared unregisters it. Each
 * network call stores its result in a lateinit field before calling successCall, so those fields
 * are only safe to read from that callback.
 */
package top.syrotec.meylana.ui.main

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.support.ToastHelper
import top.syrotec.meylana.AngApplication
import top.syrotec.meylana.R
import top.syrotec.meylana.config.ServersCache
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.local.IpManager
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.Answer
import top.syrotec.meylana.network.res.NoticeData
import top.syrotec.meylana.network.res.SubscribeData
import top.syrotec.meylana.network.res.UpdateApp
import top.syrotec.meylana.ui.main.ext.applyResult
import top.syrotec.meylana.ui.main.ext.launchRequest
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.PingTester
import top.syrotec.meylana.util.ServiceController
import top.syrotec.meylana.util.V2rayConfigUtil

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val application: Application
        = application

    val requestError: MutableLiveData<Exception> = MutableLiveData()
    val isRefresh: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val serverRawStorage by lazy { MMKV.mmkvWithID("SERVER_RAW", MMKV.MULTI_PROCESS_MODE) }
    private val subStorage by lazy { MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE) }

    /**
     * The full stored order of GUIDs; serversCache is the filtered subset, so positions in the two
     * lists only line up while both filters are empty.
     */
    private var guidList: MutableList<String> = MmkvManager.decodeServerList()

    /**
     * An empty string disables this filter; a new value takes effect only on the next
     * updateServersCache.
     */
    var subscriptionFilter = ""
    private var remarksFilter = ""
    val serversCache = ArrayList<ServersCache>()
    val isRunning by lazy { MutableLiveData<Boolean>() }
    /**
     * Carries a serversCache index to redraw, or -1 for all; indexOfServer also yields -1 for a
     * GUID that is not cached, which observers receive the same as a full refresh.
     */
    val updateListAction by lazy { MutableLiveData<Int>() }
    val updateTestResultAction by lazy { MutableLiveData<String>() }

    /**
     * Plain IO scope, not tied to viewModelScope, so its jobs outlive nothing only because
     * testAllTcping and onCleared cancel them explicitly.
     */
    val tcpingTestScope by lazy { CoroutineScope(Dispatchers.IO) }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A missing "key" extra reads as 0, which matches no branch, so such intents are
            // ignored.
            when (intent?.getIntExtra("key", 0)) {
                11 -> isRunning.value = true
                12 -> isRunning.value = false
                31 -> {
                    ToastHelper.showShort(getApplication<Application>(), application.getString(R.string.toast_services_success))
                    isRunning.value = true
                }
                32 -> {
                    ToastHelper.showShort(getApplication<Application>(), application.getString(R.string.toast_services_failure))
                    isRunning.value = false
                }
                41 -> isRunning.value = false
                61 -> updateTestResultAction.value = intent?.getStringExtra("content")
                71 -> {
                    // The result is stored before the index lookup so the redrawn row reads the
                    // new value from storage.
                    val content = intent?.getSerializableExtra("content") as Pair<String, Long>
                    MmkvManager.encodeTestResult(content.first, content.second)
                    updateListAction.value = indexOfServer(content.first)
                }
                55 -> isRefresh.value = true
            }
        }
    }

    lateinit var userSubscribe: SubscribeData
    lateinit var noticelist: List<NoticeData>
    lateinit var answer: List<Answer>
    lateinit var updateinfo: UpdateApp

    /**
     * The GUID leaves guidList and storage first; the cache is searched separately, so a server
     * hidden by a filter leaves serversCache unchanged.
     */
    fun removeServer(guid: String) {
        guidList.remove(guid)
        MmkvManager.removeServer(guid)

        val index = indexOfServer(guid)
        if (index >= 0) {
            serversCache.removeAt(index)
        }
    }

    /**
     * isRunning starts false until a broadcast says otherwise; the receiver is registered before
     * the message below is sent so an answer cannot arrive unheard.
     */
    fun startListening() {
        isRunning.value = false
        // From API 33 a registered receiver must declare whether it is exported, so the flag is
        // passed only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplication<AngApplication>().registerReceiver(
                receiver,
                IntentFilter("top.syrotec.meylana.action.activity"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            getApplication<AngApplication>().registerReceiver(
                receiver,
                IntentFilter("top.syrotec.meylana.action.activity")
            )
        }
        ServiceController.sendMessage(getApplication<Application>(), 1, "")
    }

    /**
     * Swaps the same positions in both lists, then saves the whole GUID order as JSON under
     * ANG_CONFIGS.
     */
    fun swapServers(fromPosition: Int, toPosition: Int) {
        Collections.swap(guidList, fromPosition, toPosition)
        Collections.swap(serversCache, fromPosition, toPosition)
        mainStorage?.encode("ANG_CONFIGS", Gson().toJson(guidList))
    }

    /**
     * Tests the real ping for all servers.
     */
    fun testAllRealPing() {
        // Sent before results are cleared and before any new configs are queued below.
        ServiceController.sendTestMessage(getApplication<Application>(), 72, "")
        MmkvManager.clearTestResults()
        updateListAction.value = -1  // update all

        ToastHelper.showShort(getApplication<Application>(), application.getString(R.string.connection_test_testing))

        // Configs are built off the main thread, from a copy of the list taken here, since the
        // main thread may reload or change serversCache meanwhile; only those whose status is
        // true are sent for testing.
        val servers = serversCache.toList()
        viewModelScope.launch(Dispatchers.Default) {
            for (item in servers) {
                val config = V2rayConfigUtil.getV2rayConfig(getApplication<Application>(), item.guid)
                if (config.status) {
                    ServiceController.sendTestMessage(getApplication<Application>(), 7, Pair(item.guid, config.content))
                }
            }
        }
    }

    /**
     * Tests the TCP ping for all servers.
     */
    fun testAllTcping() {
        // Cancels only the children, so the scope stays usable for the tests launched below.
        tcpingTestScope.coroutineContext[Job]?.cancelChildren()
        PingTester.closeAll()

        MmkvManager.clearTestResults()
        updateListAction.value = -1  // update all

        ToastHelper.showShort(getApplication<Application>(), application.getString(R.string.connection_test_testing))

        // Servers lacking a proxy outbound, an address or a port are skipped and keep the cleared
        // result.
        serversCache.forEach { item ->
            item.config.getProxyOutbound()?.let { outbound ->
                val serverAddress = outbound.getServerAddress()
                val serverPort = outbound.getServerPort()
                if (serverAddress != null && serverPort != null) {
                    tcpingTestScope.launch {
                        val latency = PingTester.measureLatency(serverAddress, serverPort)

                        // A child on the main thread, because LiveData.value may only be set
                        // there; the result is stored before the row index is posted.
                        launch(Dispatchers.Main) {
                            MmkvManager.encodeTestResult(item.guid, latency)
                            updateListAction.value = indexOfServer(item.guid)
                        }
                    }
                }
            }
        }
    }
    /**
     * Rebuilds the internal cache of server configurations from the stored GUIDs,
     * applying the current subscription and remarks filters.
     */
    @Synchronized
    fun updateServersCache() {
        // Example: with subscriptionFilter "s1" and remarksFilter "HK", a profile of subscription
        // "s1" with remarks "HK-01" is kept, while one with remarks "hk" is dropped, since
        // contains is case-sensitive.
        serversCache.clear()
        for (guid in guidList) {
            // A GUID whose profile cannot be decoded is skipped without being removed from
            // guidList.
            val profile = MmkvManager.decodeServerConfig(guid) ?: continue

            if (subscriptionFilter.isNotEmpty()
                && subscriptionFilter != profile.subscriptionId
            ) {
                continue
            }

            if (remarksFilter.isNotEmpty()
                && !profile.remarks.contains(remarksFilter)
            ) {
                continue
            }
            serversCache.add(ServersCache(guid, profile))
        }
    }
    /**
     * Undoes the registration made in startListening and stops any TCP tests still running.
     */
    override fun onCleared() {
        getApplication<AngApplication>().unregisterReceiver(receiver)
        tcpingTestScope.coroutineContext[Job]?.cancelChildren()
        PingTester.closeAll()
        super.onCleared()
    }

    /**
     * Finds the index of a server in the cache by its unique identifier (GUID).
     *
     * @return The index of the server in the cache, or -1 if not found.
     */
    fun indexOfServer(guid: String): Int {
        return serversCache.indexOfFirst { it.guid == guid }
    }

    /**
     * noticelist is assigned before successCall, so the callback can read it.
     */
    fun getNotice(authorization: String?, successCall: () -> Unit = {}) {
        launchRequest({
            val noticeResp = ApiServiceProxy.getNotice(authorization)
            applyResult(noticeResp) {
                noticelist = it.data
                successCall()
            }
        })
    }
    fun getUrl(name: String, successCall: () -> Unit = {}) {
        // Points ApiServiceProxy at IpManager's DNS address before the request is launched.
        ApiServiceProxy.setBaseUrl(IpManager.getDnsUrl())
        launchRequest({
            val urlResp = ApiServiceProxy.getUrl(name)
            applyResult(urlResp) {
                answer = it.Answer
                successCall()
            }
        })
    }
    fun getUserConfig(authorization: String?, successCall: () -> Unit = {}) {
        launchRequest({
            val configResp = ApiServiceProxy.getUserConfig(authorization)
            applyResult(configResp) {
                UserManager.setUserConfig(it)
                successCall()
            }
        })
    }

    /**
     * On success the stored servers are wiped and the list reloaded, which empties serversCache
     * and signals a full redraw; then the stored subscriptions are replaced by the single returned
     * URL.
     */
    fun getUserSubscribe(authorization: String?, successCall: () -> Unit = {}) {
        launchRequest({
            val subscribe = ApiServiceProxy.getUserSubscribe(authorization)
            applyResult(subscribe) {
                userSubscribe = it.data
                MmkvManager.clearServers()
                reloadServers()
                MmkvManager.clearSubscriptions()
                MmkvManager.addSubscription(it.data.subscribe_url)
                successCall()
            }
        })
    }
    fun isUpdate(successCall: () -> Unit = {}) {
        // Switches the base URL to IpManager's update address before launching the check.
        ApiServiceProxy.setBaseUrl(IpManager.getUpdateUrl())
        launchRequest({
            val update = ApiServiceProxy.isUpdate()
            applyResult(update) {
                updateinfo = it
                successCall()
            }
        })
    }
    /**
     * Reloads the server list from storage.
     * Fetches the list of server GUIDs and updates the cache (serversCache) using the current filters.
     * Triggers a UI update to reflect changes.
     */
    fun reloadServers() {
        // Replaces guidList with a fresh read, rebuilds the cache with the current filters and
        // posts -1; it sets LiveData.value, so it must run on the main thread.
        guidList = MmkvManager.decodeServerList()
        updateServersCache()
        updateListAction.value = -1
    }
}
