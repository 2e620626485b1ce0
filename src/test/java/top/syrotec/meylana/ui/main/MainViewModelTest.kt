/*
 * Checks how the main view model reacts to messages from the service and how its server cache
 * follows the stored list. Servers are imported through the config manager, then a view model is
 * built and reloaded. Messages are sent as UI broadcasts and the main looper is idled so the view
 * model's receiver handles each one before the assertions. The second test mixes two
 * subscriptions, a stored guid with no config, a filter and a removal.
 */
package top.syrotec.meylana.ui.main

import android.os.Looper
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import top.syrotec.meylana.R
import top.syrotec.meylana.util.AngConfigManager
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.ServiceController

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idling the main looper runs the view model's receiver, so each assertion sees the effect of
     * exactly the message just sent.
     */
    private fun send(key: Int, content: Serializable = "") {
        ServiceController.sendUiMessage(app, key, content)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Cache entries in order, by their remarks.
     */
    private fun names(vm: MainViewModel) = vm.serversCache.map { it.config.remarks }

    @Test
    fun receiverActsOnEachKeyTheServiceSends() {
        AngConfigManager.importConfig("trojan://p@a.example:1#a\ntrojan://p@b.example:2#b", "", true)
        val vm = MainViewModel(app)
        vm.reloadServers()
        // Listening must start before any send, or the messages are lost.
        vm.startListening()
        assertEquals(false, vm.isRunning.value)
        send(11)
        assertEquals(true, vm.isRunning.value)
        send(12)
        assertEquals(false, vm.isRunning.value)
        send(31)
        assertEquals(true, vm.isRunning.value)
        assertEquals(app.getString(R.string.toast_services_success), ShadowToast.getTextOfLatestToast())
        send(41)
        assertEquals(false, vm.isRunning.value)
        send(32)
        assertEquals(app.getString(R.string.toast_services_failure), ShadowToast.getTextOfLatestToast())
        send(99)
        // The unlisted key 99 leaves the running flag where key 32 left it, false.
        assertEquals(false, vm.isRunning.value)

        val guid = MmkvManager.decodeServerList()[1]
        // The pair of guid and delay is stored as that server's result, and the index of the
        // server in the cache, 1, is posted for a list update.
        send(71, Pair(guid, 42L))
        assertEquals(42L, MmkvManager.decodeTestResult(guid))
        assertEquals(1, vm.updateListAction.value)
        // The text is passed on unchanged as the test result to show.
        send(61, "7ms")
        assertEquals("7ms", vm.updateTestResultAction.value)
        send(55)
        assertEquals(true, vm.isRefresh.value)
    }

    @Test
    fun subscriptionFilterAndRemovalKeepTheCacheInStep() {
        AngConfigManager.importConfig("trojan://p@a.example:1#a1\ntrojan://p@a.example:2#a2", "subA", false)
        AngConfigManager.importConfig("trojan://p@b.example:1#b1", "subB", false)
        val stored = MmkvManager.decodeServerList()
        // A guid without a config is added to the stored list; reloadServers skips it, so the
        // cache holds only three entries.
        MMKV.mmkvWithID("MAIN").encode("ANG_CONFIGS", Gson().toJson(stored + "ghost"))
        val vm = MainViewModel(app)
        vm.reloadServers()
        assertEquals(listOf("a1", "a2", "b1"), names(vm))
        vm.subscriptionFilter = "subB"
        vm.reloadServers()
        assertEquals(listOf("b1"), names(vm))
        // stored[0] is a1, which the subB filter already hides, so the filtered cache is
        // unchanged.
        vm.removeServer(stored[0])
        assertEquals(listOf("b1"), names(vm))
        vm.subscriptionFilter = ""
        vm.reloadServers()
        // Clearing the filter shows that a1 was really removed from the store.
        assertEquals(listOf("a2", "b1"), names(vm))
    }
}
