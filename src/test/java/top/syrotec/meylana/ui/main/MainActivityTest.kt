/*
 * Runs the main screen against a fake panel server that also serves the DNS and update endpoints,
 * after a test login. Most tests call start, which builds the screen and waits until both
 * subscription servers are imported and each has a stored test result. Servers are selected by
 * writing the chosen guid into the main store, and connect then drives the proxy-only service by
 * hand from the intent the screen asked Android to start. The tests cover the server list, the FAB
 * and VPN permission, the menu and drawer actions, notices, updates, language, logout and
 * first-start file copying, checking stored values, started intents, toasts and dialogs.
 */
package top.syrotec.meylana.ui.main

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.tencent.mmkv.MMKV
import im.crisp.client.ChatActivity
import java.io.File
import libv2ray.Libv2ray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import panel.PanelServer
import panel.ShadowVpnBuilder
import top.syrotec.meylana.R
import top.syrotec.meylana.loginForTest
import top.syrotec.meylana.network.local.IpManager
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.service.V2RayProxyOnlyService
import top.syrotec.meylana.service.V2RayVpnService
import top.syrotec.meylana.ui.logcat.LogcatActivity
import top.syrotec.meylana.ui.login.LoginActivity
import top.syrotec.meylana.ui.settings.SettingsActivity
import top.syrotec.meylana.ui.userasset.UserAssetActivity
import top.syrotec.meylana.ui.userbuy.UserBuyActivity
import top.syrotec.meylana.ui.userbuy.buying.BuyingActivity
import top.syrotec.meylana.ui.userinfo.UserInfoActivity
import top.syrotec.meylana.ui.userinvitation.UserInvitationActivity
import top.syrotec.meylana.ui.userorder.UserOrderActivity
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.Utils
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class MainActivityTest {
    private lateinit var server: PanelServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = PanelServer.start()
        // The address lookup and update check are pointed at the fake server before login, so the
        // main screen finds the panel through it.
        IpManager.setDnsUrl(server.dnsUrl)
        IpManager.setUpdateUrl(server.updateUrl)
        loginForTest(server)
    }

    @After
    fun tearDown() {
        server.close()
        Libv2ray.stopLoop()
    }

    /**
     * Guids in stored list order; the order checks after moves, sorts and deletions read this.
     */
    private fun guids() = MmkvManager.decodeServerList()
    /**
     * Finds a server by remarks; throws if none matches, which fails the test.
     */
    private fun guidOf(remarks: String) = guids().first { MmkvManager.decodeServerConfig(it)!!.remarks == remarks }
    /**
     * True only when every stored server has a test result, including -1 for a server that did not
     * answer.
     */
    private fun tested() = guids().all { MmkvManager.decodeTestResult(it) != null }
    private fun adapter(activity: MainActivity) =
        activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as MainRecyclerAdapter
    private fun menu(activity: MainActivity) = activity.findViewById<NavigationView>(R.id.nav_view).menu
    /**
     * Written to the settings store before the screen starts, so the FAB starts the proxy-only
     * service instead of asking for VPN permission.
     */
    private fun proxyOnly() = MMKV.mmkvWithID("SETTING").encode("pref_mode", "proxy_only")

    /** Starts the launcher and waits until the subscription's servers are imported and pinged. */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Import and pinging can take several seconds, hence the longer wait; the subscription has
        // exactly two servers.
        waitFor(15000) { guids().size == 2 && tested() }
        return activity
    }

    /** Selects the open server, taps the FAB and runs the service Android is asked to start. */
    private fun connect(activity: MainActivity): V2RayProxyOnlyService {
        MMKV.mmkvWithID("MAIN").encode("SELECTED_SERVER", guidOf("Local open"))
        activity.findViewById<View>(R.id.fab).performClick()
        // The FAB only asks Android to start a service; Robolectric records the intent instead of
        // running it.
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2RayProxyOnlyService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(V2RayProxyOnlyService::class.java, intent).create().startCommand(0, 1).get()
        // The title switches to the selected server's remarks once the screen learns the service
        // is running.
        waitFor { activity.title.toString() == "Local open" }
        return service
    }

    @Test
    fun startFindsThePanelShowsTheSubscriptionAndPingsItsServers() {
        val activity = start()
        val user = server.state.user("demo@meylana.test")!!
        // The panel address found through the fake DNS endpoint must equal the server's own base
        // URL.
        assertEquals(server.baseUrl, IpManager.getDefaultIpAndPort())
        assertTrue(UserManager.getUserConfig() != null)
        // Device use and limit are shown as used/limit, here none of three used.
        assertEquals("0/3", activity.findViewById<TextView>(R.id.tv_device_limit).text.toString())
        assertEquals("88.00GB", activity.findViewById<TextView>(R.id.tv_sub_ud).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tv_sub_time).text.endsWith(" 天"))
        // The open server answers, so its result is zero or more; the closed one is stored as -1.
        assertTrue(MmkvManager.decodeTestResult(guidOf("Local open"))!! >= 0)
        assertEquals(-1L, MmkvManager.decodeTestResult(guidOf("Local closed")))
        assertEquals(2, adapter(activity).itemCount)
        activity.findViewById<View>(R.id.btn_renewal).performClick()
        val renew = shadowOf(activity).nextStartedActivity
        assertEquals(BuyingActivity::class.java.name, renew.component!!.className)
        // Renewal opens buying for the user's own plan, passed as the id extra.
        assertEquals(user.planId, renew.getIntExtra("id", 0))
    }

    @Test
    fun noticeTitleOpensItsContent() {
        val activity = start()
        val flipper = activity.findViewById<ViewFlipper>(R.id.vf_notice_scroll)
        // Notices load after the screen starts, so the flipper gets its two children later.
        waitFor { flipper.childCount == 2 }
        val title = flipper.getChildAt(0).findViewById<TextView>(R.id.tv_notice_item_itle)
        title.performClick()
        val notice = server.state.notices.first { it.title == title.text.toString() }
        assertEquals(notice.content, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun expiredAndUsedUpSubscriptionWarns() {
        // The fake server reads this state on its own thread, so changes are made under its lock.
        synchronized(server.state) {
            server.state.user("demo@meylana.test")!!.apply {
                // The subscription ended one day (86400 seconds) ago, and setting used upload to
                // the whole allowance leaves no traffic.
                expiredAt = System.currentTimeMillis() / 1000 - 86400
                u = transferEnable
            }
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor {
            ShadowToast.showedToast("您的订阅已到期，请续费或购买新订阅") &&
                ShadowToast.showedToast("您的流量即将用完或已用完，请续费或购买新订阅")
        }
    }

    @Test
    fun rowTapSelectsDragReordersSwipeRemoves() {
        val activity = start()
        val adapter = adapter(activity)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A holder is made and bound by hand, since the list may not have laid out rows in the
        // test.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals("Local closed", holder.itemMainBinding.tvName.text.toString())
        // The closed server's result of -1 is shown as -1ms.
        assertEquals("-1ms", holder.itemMainBinding.tvTestResult.text.toString())
        holder.itemMainBinding.infoContainer.performClick()
        assertEquals(guidOf("Local closed"), MMKV.mmkvWithID("MAIN").decodeString("SELECTED_SERVER"))
        // Binding again after the tap shows the selection indicator on that row.
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemMainBinding.layoutIndicator.visibility)

        val before = guids()
        // Swapping positions 0 and 1 reverses the two stored guids, so the store follows the
        // adapter.
        adapter.onItemMove(0, 1)
        assertEquals(before.reversed(), guids())
        // After the swap position 0 holds the closed server, so dismissing it leaves before[0] and
        // clears the selection, which pointed at that server.
        adapter.onItemDismiss(0)
        assertEquals(listOf(before[0]), guids())
        assertEquals(1, adapter.itemCount)
        assertNull(MMKV.mmkvWithID("MAIN").decodeString("SELECTED_SERVER"))
    }

    @Test
    fun fabConnectsInProxyOnlyModeAndDisconnects() {
        proxyOnly()
        val activity = start()
        val service = connect(activity)
        activity.findViewById<View>(R.id.fab).performClick()
        waitFor { activity.title.toString() == activity.getString(R.string.title_server) }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun fabAsksForTheVpnPermissionBeforeStartingTheVpnService() {
        // A non-null prepare intent means the VPN permission is still needed, so the FAB must ask
        // for it first.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val activity = start()
        MMKV.mmkvWithID("MAIN").encode("SELECTED_SERVER", guidOf("Local open"))
        activity.findViewById<View>(R.id.fab).performClick()
        // No service is started while the permission request is open.
        assertNull(shadowOf(app).peekNextStartedService())
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.net.vpn.PREPARE", request.intent.action)
        // Granting the permission is what makes the screen start the VPN service.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2RayVpnService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(V2RayVpnService::class.java, intent).create().startCommand(0, 1)
        waitFor { activity.title.toString() == "Local open" }

        activity.findViewById<View>(R.id.fab).performClick()
        // The second FAB tap stops the running VPN service, which stops itself shortly after.
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
    }

    @Test
    fun menuSortsByTestResultsPingsAndDeletesAllAfterConfirm() {
        val activity = start()
        // Putting the closed server first makes the sort visible: it brings the open server back
        // to the top and -1 to the end.
        adapter(activity).onItemMove(0, 1)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_test_results))
        assertEquals(listOf(guidOf("Local open"), guidOf("Local closed")), guids())

        activity.onOptionsItemSelected(RoboMenuItem(R.id.ping_all))
        // Pinging all first clears every stored result, then fills them in again.
        assertTrue(guids().none { MmkvManager.decodeTestResult(it) != null })
        waitFor { tested() }

        activity.onOptionsItemSelected(RoboMenuItem(R.id.del_all_config))
        // Nothing is deleted until the confirmation dialog's positive button is clicked.
        assertEquals(2, guids().size)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { adapter(activity).itemCount == 0 }
        assertTrue(guids().isEmpty())
    }

    @Test
    fun menuRealPingsWithNoServiceRunning() {
        val activity = start()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.real_ping_all))
        assertTrue(guids().none { MmkvManager.decodeTestResult(it) != null })
        // The list is filtered on the main thread while the pings are sent from another.
        ViewModelProvider(activity)[MainViewModel::class.java].apply { subscriptionFilter = "other"; reloadServers() }
        waitFor { tested() }
        assertTrue(MmkvManager.decodeTestResult(guidOf("Local open"))!! >= 0)
        // Results are stored per server even though the filtered list shows neither server.
        assertEquals(-1L, MmkvManager.decodeTestResult(guidOf("Local closed")))
    }

    @Test
    fun subscriptionUpdateKeepsTheSelectionAndTheNoticesOnceAndRestartComesBack() {
        proxyOnly()
        val activity = start()
        connect(activity)
        val selected = guidOf("Local open")
        val flipper = activity.findViewById<ViewFlipper>(R.id.vf_notice_scroll)
        // Waiting for every notice before updating, so the later change of the first child shows
        // they were reloaded.
        waitFor { flipper.childCount == server.state.notices.size }
        val firstNotice = flipper.getChildAt(0)
        // The subscription update should then import only the remaining server.
        synchronized(server.state) { server.state.servers.removeAt(1) }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sub_update))
        // A new first notice view means the notices were rebuilt rather than appended, and the
        // count check below confirms there are no duplicates.
        waitFor { guids().size == 1 && tested() && flipper.getChildAt(0) !== firstNotice }
        assertEquals(listOf(selected), guids())
        // The selected server survives the update because it is the one still in the subscription.
        assertEquals(selected, MMKV.mmkvWithID("MAIN").decodeString("SELECTED_SERVER"))
        assertEquals(server.state.notices.size, flipper.childCount)

        // Reopened while the service runs, the main screen names the selected server.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { again.title.toString() == "Local open" }
        // Restart asks Android to start the proxy-only service again; the wait covers the stop
        // before the new start.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.service_restart))
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals(V2RayProxyOnlyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun drawerChatSendsMessagesThatStayWhenReopened() {
        val activity = start()
        activity.onNavigationItemSelected(menu(activity).findItem(R.id.menu_customer))
        val intent = shadowOf(activity).nextStartedActivity
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        // Two messages are sent, then the chat is closed and destroyed before a new instance is
        // opened with the same intent.
        for (text in listOf("你好", "套餐怎么续费？")) {
            chat.get().findViewById<EditText>(im.crisp.client.R.id.crisp_chat_input).setText(text)
            chat.get().findViewById<View>(im.crisp.client.R.id.crisp_chat_send).performClick()
        }
        chat.get().findViewById<View>(im.crisp.client.R.id.crisp_chat_close).performClick()
        assertTrue(chat.get().isFinishing)
        chat.pause().stop().destroy()
        val list = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
            .findViewById<ListView>(im.crisp.client.R.id.crisp_chat_messages)
        // Only the last two entries are compared, so earlier messages in the list do not matter.
        val shown = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }.takeLast(2)
        assertTrue(shown[0].endsWith("  你好") && shown[1].endsWith("  套餐怎么续费？"))
        // Each entry starts with a date and a time to the minute, followed by two spaces before
        // the text.
        assertTrue(shown.all { Regex("""^\d{4}-\d{2}-\d{2} \d{2}:\d{2}  """).containsMatchIn(it) })
    }

    @Test
    fun englishChosenInSettingsShowsTheMainScreenInEnglishUntilChineseIsChosen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Each language button is paired with the expected main title and settings item label.
        for ((language, texts) in listOf(R.id.rb_language_en to ("Servers" to "Settings"), R.id.rb_language_zh to ("服务器" to "设置"))) {
            settings.findViewById<RadioButton>(language).performClick()
            // Choosing a language starts the main screen, which must show its texts in that
            // language.
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            assertEquals(texts, main.title.toString() to menu(main).findItem(R.id.settings).title.toString())
        }
    }

    @Test
    fun drawerOpensTheScreensWithTheAdminItemsShown() {
        val activity = start()
        val menu = menu(activity)
        // The test login gives admin rights, so the log and asset items are visible.
        assertTrue(menu.findItem(R.id.logcat).isVisible && menu.findItem(R.id.user_asset_setting).isVisible)
        // Earlier starts are cleared, so each nextStartedActivity below belongs to one drawer
        // item.
        shadowOf(activity).clearNextStartedActivities()
        mapOf(
            R.id.logcat to LogcatActivity::class.java, R.id.user_asset_setting to UserAssetActivity::class.java,
            R.id.promotion to UserInvitationActivity::class.java, R.id.settings to SettingsActivity::class.java,
            R.id.menu_customer to ChatActivity::class.java, R.id.menu_user to UserInfoActivity::class.java,
            R.id.menu_userbuy to UserBuyActivity::class.java, R.id.menu_userorder to UserOrderActivity::class.java
        ).forEach { (item, screen) ->
            activity.onNavigationItemSelected(menu.findItem(item))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun newerVersionIsOfferedAtStartAndByTheDrawer() {
        val activity = start()
        // The fake update endpoint offers a newer version, so the dialog appears shortly after
        // start.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.tasker_setting_confirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.cancele), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        activity.onNavigationItemSelected(menu(activity).findItem(R.id.menu_update))
        // The drawer item opens a new dialog rather than reusing the dismissed one.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        // Confirming downloads the APK into the cache and hands it to the installer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        waitFor {
            // Other activities may be started first, so started intents are drained until a view
            // intent shows up.
            install = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals("content://top.syrotec.meylana.fileprovider/appupdate/appupdate.apk", install!!.dataString)
        // The downloaded file must be non-empty in the cache.
        assertTrue(File(activity.cacheDir, "appupdate.apk").length() > 0)
    }

    @Test
    fun logoutStopsTheServiceAndClearsLoginServersAndSettings() {
        proxyOnly()
        val activity = start()
        val service = connect(activity)
        activity.onNavigationItemSelected(menu(activity).findItem(R.id.menu_userlogout))
        // Logout clears the login, the server list and the settings before the login screen
        // starts.
        assertNull(UserManager.getUserLogin())
        assertTrue(guids().isEmpty())
        assertNull(MMKV.mmkvWithID("SETTING").decodeString("pref_mode"))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // The service is stopped asynchronously, so it is polled.
        waitFor { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun backKeyKeepsTheScreenAndVersionLineOpensTheVendorPage() {
        val activity = start()
        // The back key is consumed, so the main screen is not closed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(!activity.isFinishing)
        activity.findViewById<View>(R.id.version).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.vendor.example/", page.dataString)
    }

    @Test
    fun notificationPermissionIsAskedAndADenialToasted() {
        val activity = start()
        // Starting the screen asks for the notification permission, the only one requested.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // A denial is answered with a toast instead of closing anything.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.toast_permission_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bundledGeoFileIsCopiedOnFirstStart() {
        val activity = start()
        val copy = File(Utils.getExtFolder(activity), "geosite.dat")
        waitFor { copy.exists() }
        // The copy must be the same size as the bundled asset.
        assertEquals(activity.assets.open("geosite.dat").use { it.readBytes().size }, copy.length().toInt())
    }
}
