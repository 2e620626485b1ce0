package top.syrotec.meylana.ui.main

import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import panel.PanelServer
import top.syrotec.meylana.R
import top.syrotec.meylana.loginForTest
import top.syrotec.meylana.network.local.IpManager
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: PanelServer

    @Before
    fun setUp() {
        server = PanelServer.start()
        IpManager.setDnsUrl(server.dnsUrl)
        IpManager.setUpdateUrl(server.updateUrl)
        loginForTest(server)
    }

    @After
    fun tearDown() = server.close()

    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recycler_view)

    @Test
    fun startFindsPanelLoadsAccountAndPingsServers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(15000) {
            MmkvManager.decodeServerList().let { l -> l.size == 2 && l.all { MmkvManager.decodeTestResult(it) != null } }
        }
        assertEquals(server.baseUrl, IpManager.getDefaultIpAndPort())
        assertEquals(2, list(activity).adapter!!.itemCount)
        assertEquals(2, activity.findViewById<ViewFlipper>(R.id.vf_notice_scroll).childCount)
    }
}
