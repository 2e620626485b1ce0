/*
 * Runs the main screen: it starts and stops the VPN service from the floating button, shows the
 * server list, subscription status and notices, and handles drawer and menu choices. On create it
 * loads update info and an answer list, and each answer of type 5 sets the API base URL before the
 * user config, subscription and notice loads are started. A subscription result in turn imports
 * servers from every enabled stored subscription URL, fetched on IO coroutines and imported back
 * on the main thread. MainViewModel state (isRunning, updateListAction, isRefresh, requestError)
 * reaches the screen through LiveData observers registered in setupViewModel. Starting the service
 * needs a selected server in the "MAIN" store and, when pref_mode is empty, VPN permission from
 * the system first.
 */
package top.syrotec.meylana.ui.main

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.DialogNoticeBinding
import app.ui.binding.MainBinding
import com.azhon.appupdate.manager.DownloadManager
import com.google.android.material.navigation.NavigationView
import com.tencent.mmkv.MMKV
import itemtouch.ItemTouchCallback
import im.crisp.client.ChatActivity
import im.crisp.client.Crisp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PermissionRequester
import retrofit2.HttpException
import app.support.DateFormatter
import app.support.Logger
import app.support.SystemUtils
import app.support.ToastHelper
import app.support.UpdateChecker
import java.io.File
import java.io.FileOutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import top.syrotec.meylana.AngApplication
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseActivity
import top.syrotec.meylana.base.ext.DialogExt
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.network.local.IpManager
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.service.V2RayServiceManager
import top.syrotec.meylana.ui.logcat.LogcatActivity
import top.syrotec.meylana.ui.login.LoginActivity
import top.syrotec.meylana.ui.settings.SettingsActivity
import top.syrotec.meylana.ui.userasset.UserAssetActivity
import top.syrotec.meylana.ui.userbuy.UserBuyActivity
import top.syrotec.meylana.ui.userbuy.buying.BuyingActivity
import top.syrotec.meylana.ui.userinfo.UserInfoActivity
import top.syrotec.meylana.ui.userinvitation.UserInvitationActivity
import top.syrotec.meylana.ui.userorder.UserOrderActivity
import top.syrotec.meylana.util.AngConfigManager
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.Utils

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created on first use in onCreate; the same instance is handed to ItemTouchCallback, so list
     * gestures act on the adapter the list shows.
     */
    private val adapter by lazy { MainRecyclerAdapter(this) }
    private lateinit var binding: MainBinding
    /**
     * Multi-process MMKV store; only its SELECTED_SERVER key is read here, by startV2Ray and by
     * the running-state title.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }

    /**
     * Multi-process settings store; the fab handler reads pref_mode from it to decide whether the
     * VPN permission prompt is needed.
     */
    private val settingsStorage by lazy {
        MMKV.mmkvWithID(
            "SETTING",
            MMKV.MULTI_PROCESS_MODE
        )
    }


    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; a denied or canceled prompt leaves the service stopped.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                startV2Ray()
            }
        }
    /**
     * Copies bundled assets whose names are in geo into the external folder, skipping any already
     * on disk, on an IO coroutine bound to the activity lifecycle.
     */
    private fun copyAssets() {
        val extFolder = Utils.getExtFolder(this)
        var assets = listOf<String>()
        lifecycleScope.launch(Dispatchers.IO) {

            val geo = arrayOf("geosite.dat", "")
            try {
                // The !! turns a null asset list into an exception, which this catch handles by
                // ending the copy with nothing written.
                assets = this@MainActivity.assets.list("")!!
                    .filter { geo.contains(it) }
                    .filter { !File(extFolder, it).exists() }
            } catch (e: Exception) {
                return@launch
            }
            if (assets.isEmpty()) {
                return@launch
            }
            // Files are copied one at a time; the first failure stops the loop, and later files
            // still don't exist, so the next start copies them.
            for (assetName in assets) {
                try {
                    val target = File(extFolder, assetName)
                    this@MainActivity.assets.open(assetName).use { input ->
                        FileOutputStream(target).use { output ->
                            input.copyTo(output)
                        }
                    }
                } catch (e: Exception) {
                    // A partial copy is removed, so the next start copies the file again.
                    File(extFolder, assetName).delete()
                    break
                }
            }
        }
    }

    /**
     * Hands the URL to the update library's DownloadManager, which downloads the package under the
     * fixed name appupdate.apk with the launcher icon as its small icon.
     */
    private fun downloadApk(apkUrl: String) {
        val manager = DownloadManager.Builder(this)
            .apply {
                apkUrl(apkUrl)
                apkName("appupdate.apk")
                smallIcon(R.mipmap.ic_launcher)
            }.build()
        manager.download()
    }

    private val viewModel: MainViewModel by viewModels()
    private lateinit var itemTouchHelper: ItemTouchHelper


    /**
     * Created in onCreate; the menu_update handler dereferences it with !!, so it relies on
     * onCreate having run.
     */
    private var updateChecker: UpdateChecker? = null
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing when the activity goes away.
     */
    private var updateDialog: AlertDialog? = null

    /**
     * Requests notices with the stored auth token (empty when not logged in); the callback
     * rebuilds the flipper with one row per notice, each with its title and time, and a title
     * click opens a dialog with the full content.
     */
    private fun loadNotices() {
        val authData = UserManager.getUserLogin()?.data?.auth_data ?: ""
        viewModel.getNotice(authData) {
            binding.vfNoticeScroll.setInAnimation(
                this,
                R.anim.animation_down_up_in_animation
            ) // 刚进入的动画
            binding.vfNoticeScroll.setOutAnimation(
                this,
                R.anim.animation_down_up_out_animation
            ) // 快出去的动画

            // Old rows are removed first, so repeated loads from isRefresh or the sub_update menu
            // don't stack duplicate notices.
            binding.vfNoticeScroll.removeAllViews()
            viewModel.noticelist.forEach { notice ->
                val v = layoutInflater.inflate(R.layout.item_notice, null)
                val tvTitle = v.findViewById<TextView>(R.id.tv_notice_item_itle)
                val tvTime = v.findViewById<TextView>(R.id.tv_notice_item_time)
                tvTitle.text = notice.title
                // updated_at is in seconds and the formatter takes milliseconds: 1000 becomes
                // 1000000.
                tvTime.text = DateFormatter.formatDate(notice.updated_at * 1000)
                tvTitle.setOnClickListener {
                    val inflater = LayoutInflater.from(this)
                    var dialogBinding = DialogNoticeBinding.inflate(inflater)
                    val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                        .setView(dialogBinding.root)
                    builder.setTitle(notice.title);
                    dialogBinding.content.text = notice.content
                    builder.setPositiveButton(R.string.tasker_setting_confirm) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
                }
                binding.vfNoticeScroll.addView(v)
            }
            binding.vfNoticeScroll.startFlipping() //开始滚动

        }
    }

    /**
     * With no stored auth token it clears the activity stack and opens login, unless login is
     * already running; otherwise it requests user config with an empty callback, so results reach
     * the screen only through view model state.
     */
    private fun fetchUserConfig() {
        val authData = UserManager.getUserLogin()?.data?.auth_data ?: ""

        if (authData == "") {
            if (!SystemUtils.isActivityRunning(this, LoginActivity::class.java)) {
                (application as AngApplication).finishAllActivities()
                LoginActivity.start(this)
                finish()
            }

        } else {
            viewModel.getUserConfig(authData) {
            }
        }
    }

    /**
     * Fills the subscription card (devices, expiry, remaining traffic), shows expiry and traffic
     * warnings, wires the renew button, and then re-imports servers from every stored
     * subscription.
     */
    private fun fetchUserSub() {
        val authData = UserManager.getUserLogin()?.data?.auth_data ?: ""

        viewModel.getUserSubscribe(authData) {
            val data = viewModel.userSubscribe

            // 设置续费按钮
            var planId = data.plan_id
            // A missing or zero renew flag forces planId to 0, so the renew button opens the plan
            // list rather than the buy screen of the current plan.
            if (data.plan?.renew ?: 0 == 0) {
                planId = 0
            }

            // 设置流量信息
            val remainingTraffic = data.transfer_enable - (data.u + data.d)

            // 设置在线设备数量信息
            val deviceLimit = if (data.device_limit == 0) "" else data.device_limit.toString()
            // Shows alive IPs over the limit; a limit of 0 prints nothing after the slash, so 2
            // alive with limit 0 shows "2/".
            binding.tvDeviceLimit.text = "" + data.alive_ip + "/" + deviceLimit

            // 设置到期时间信息
            if (data.expired_at == 0L) {
                // An expired_at of 0 marks a subscription with no end date and gets a fixed text
                // in place of the remaining time.
                binding.tvSubTime.text = "到期：长期有效"
            } else {

                binding.tvSubTime.text = "" + DateFormatter.remainingTime(data.expired_at)
            }

            // Remaining traffic is transfer_enable minus upload u and download d: 10240 - (3000 +
            // 2000) gives 5240 before formatting.
            binding.tvSubUd.text = "" + SystemUtils.formatSize(remainingTraffic)

            // 到期及流量提示
            val tNow = System.currentTimeMillis() / 1000
            // expired_at is compared with the current time in seconds; 0 (no end date) never
            // warns, and any past value of 1 or more does.
            if (data.expired_at >= 1 && data.expired_at < tNow) {
                ToastHelper.showLong(this, "您的订阅已到期，请续费或购买新订阅");
            }

            // The warning fires for anything below 1024, including negative values when usage has
            // passed the allowance.
            if (remainingTraffic < 1024) {
                ToastHelper.showLong(this, "您的流量即将用完或已用完，请续费或购买新订阅");

            }

            // 立即续费
            binding.btnRenewal.setOnClickListener {
                // planId is captured from this response, so a positive id opens the buy screen for
                // that plan with it as the "id" extra.
                if (planId > 0) {
                    startActivity(Intent(this, BuyingActivity::class.java).putExtra("id", planId))
                } else {
                    startActivity(Intent(this, UserBuyActivity::class.java))
                }
            }

            // 从订阅导入配置
            importConfigsViaSubs()
        }
    }

    /**
     * Hides the progress circle 300 ms later on the main thread; exceptions from the view are
     * caught, so a late call changes nothing.
     */
    private fun refreshStatusAfterDelay(){
        try {
            Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    try {
                        if (binding.fabProgressCircle.isShown) {
                            binding.fabProgressCircle.hide()
                        }
                    } catch (e: Exception) { }
                }
        } catch (e: Exception) {
            e.toString()
        }

    }

    /**
     * An empty subid imports into the view model's current subscription filter in append mode; a
     * given subid is passed with append false. The outcome is shown as a toast and the list is
     * reloaded on success.
     */
    fun importConfig(serverList: String?, subid: String) {

        val targetSubid = if (subid.isNullOrEmpty()) {
            viewModel.subscriptionFilter
        } else {
            subid
        }
        val append = subid.isNullOrEmpty()

        var count = AngConfigManager.importConfig(serverList, targetSubid, append)
        if (count <= 0) {
            // Second attempt with the text run through Utils.toPunycode, made only when the plain
            // text imported no servers.
            count = AngConfigManager.importConfig(Utils.toPunycode(serverList!!), targetSubid, append)
        }
        if (count > 0) {
            ToastHelper.showShort(this, getString(R.string.toast_success))
            viewModel.reloadServers()

        } else {
            ToastHelper.showShort(this, getString(R.string.toast_failure))

        }
    }

    /**
     * Skips subscriptions with an empty id, remarks or URL, disabled ones and ones whose
     * normalized URL fails validation; each remaining one is fetched in its own IO coroutine.
     * Returns true once the fetches are launched, not when they finish, and false only if reading
     * the list throws.
     */
    private fun importConfigsViaSubs(): Boolean {
        try {
            ToastHelper.showShort(this, getString(R.string.title_sub_update))
            MmkvManager.decodeSubscriptions().forEach {
                if (TextUtils.isEmpty(it.first)
                    || TextUtils.isEmpty(it.second.remarks)
                    || TextUtils.isEmpty(it.second.url)
                ) {

                } else {
                    if (!it.second.enabled) {

                    } else {

                        val url = Utils.normalizeUrl(it.second.url)
                        // return@forEach skips only this subscription; the rest are still
                        // processed.
                        if (!Utils.isValidUrl(url)) return@forEach
                        // Fetches run in parallel, so imports finish in any order and each
                        // successful one starts its own ping pass.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val configText = try {
                                Utils.fetchText(url)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Toasts need the main thread, so the failure is reported there
                                // with the subscription's remarks; the return ends only this
                                // fetch.
                                launch(Dispatchers.Main) {
                                    ToastHelper.showShort(
                                        this@MainActivity,
                                        "" + it.second.remarks + "" + getString(R.string.toast_failure)
                                    )
                                }
                                return@launch
                            }

                            // Import runs on the main thread because importConfig shows toasts and
                            // reloads the list; passing the subscription id makes it import with
                            // append false.
                            launch(Dispatchers.Main) {
                                importConfig(configText, it.first)
                                viewModel.testAllTcping()
                            }
                        }

                    }
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true

    }

    /**
     * Runs AngConfigManager.migrateLegacy off the main thread; a null result shows nothing, true
     * shows success and reloads the server list, false shows failure.
     */
    fun migrateLegacy() {
        lifecycleScope.launch(Dispatchers.IO) {
            val result = AngConfigManager.migrateLegacy(this@MainActivity)
            if (result != null) {
                launch(Dispatchers.Main) {
                    if (result) {
                        ToastHelper.showShort(
                            this@MainActivity,
                            getString(R.string.migration_success)
                        )
                        viewModel.reloadServers()
                    } else {
                        ToastHelper.showShort(this@MainActivity, getString(R.string.migration_fail))
                    }
                }
            }
        }
    }

    /**
     * Every error first dismisses the loading dialog and is logged, then is mapped by type:
     * timeouts and connect or unknown-host failures get fixed toasts, HTTP 403 sends the user to
     * login as fetchUserConfig does, other HTTP codes show nothing, and any other error shows its
     * message or a generic text.
     */
    private fun observeNetworkErrors() {

        viewModel.requestError.observe(this) { exception ->
            showMessage(exception.message)
            Logger.info(exception.message + "")

            when (exception) {
                is SocketTimeoutException -> {
                    ToastHelper.showShort(this, getString(R.string.request_time_out))
                }

                is ConnectException, is UnknownHostException -> {
                    ToastHelper.showShort(this, getString(R.string.network_error))
                }

                is HttpException -> {
                    if (exception.code() == 403) {
                        if (!SystemUtils.isActivityRunning(this, LoginActivity::class.java)) {
                            (application as AngApplication).finishAllActivities()
                            LoginActivity.start(this)
                            finish()
                        }
                    }
                }

                else -> {
                    val errorMessage =
                        exception.message ?: getString(R.string.response_error)
                    ToastHelper.showShort(this, errorMessage)
                }
            }
        }

    }

    /**
     * Called before each error toast, so a loading dialog from DialogExt does not stay on screen.
     */
    private fun showMessage(message: String?) {
        DialogExt.dismissLoading()
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?) {
            context?.run {
                startActivity(Intent(context, MainActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.title_server)
        setSupportActionBar(binding.toolbar)

        // Sets the java.util default time zone for the whole app process, so every later
        // default-zone date formatting uses GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

        updateChecker = UpdateChecker(this)
        // When update info arrives, the dialog appears only if hasUpdate accepts it; the
        // menu_update item checks with checkUpdate instead.
        viewModel.isUpdate {
            if (updateChecker!!.hasUpdate(viewModel.updateinfo)) {
                showUpdateDialog(viewModel.updateinfo.url)
            }
        }

        binding.navView.menu.findItem(R.id.menu_update).isVisible = true
        viewModel.getUrl("") {
            viewModel.answer.forEach {
                if (it.type == 5) {
                    val baseUrl = "https://" + it.data.substringAfterLast(".")
                    IpManager.setDefaultIpAndPort(baseUrl)
                    ApiServiceProxy.setBaseUrl(baseUrl)
                    fetchUserConfig()
                    fetchUserSub()
                    loadNotices()
                }
            }
        }

        observeNetworkErrors() //监听网络错误

        val tvUserEmail =
            binding.navView.getHeaderView(0).findViewById<TextView>(R.id.tv_useremail)
        tvUserEmail.text = UserManager.getLastUserName()

        // 处理下拉刷新事件
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = false // 隐藏加载动画
            Handler(Looper.getMainLooper()).postDelayed({
                // 关闭刷新动画
                binding.swipeRefreshLayout.isRefreshing = false
            }, 2000)
        }

        // Stops the service when running; otherwise an empty pref_mode goes through
        // VpnService.prepare, which returns null when permission is already held, and any other
        // mode starts directly without the VPN prompt.
        binding.fab.setOnClickListener {
            if (viewModel.isRunning.value == true) {
                Utils.stopVService(this)
            } else {
                val mode = settingsStorage?.decodeString("pref_mode") ?: ""
                if (mode  == "") {
                    val intent = VpnService.prepare(this)
                    if (intent == null) {
                        startV2Ray()
                        // Permission already granted → start VPN immediately
                    } else {
                        // Permission not granted → prompt user
                        vpnPermissionLauncher.launch(intent)
                    }
                } else {
                    startV2Ray()
                }

            }
        }
        // The list keeps a fixed size and a vertical linear layout, bound to the shared adapter.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        val callback = ItemTouchCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // The toggle draws the drawer icon on the toolbar and must be added as a listener and
        // synced for the icon to track the drawer state.
        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)

        // 仅对管理员显示
        val isAdmin = UserManager.getUserLogin()?.data?.is_admin ?: 0
        // An is_admin value above 0 makes the asset settings and log viewer items visible.
        if (isAdmin > 0) {
            binding.navView.menu.findItem(R.id.user_asset_setting).isVisible = true
            binding.navView.menu.findItem(R.id.logcat).isVisible = true
        }

        binding.version.text = "" + resources.getString(R.string.app_name) + ""
        binding.version.setOnClickListener {
            Utils.openUri(this,
                "https://www.vendor.example/"
            )
        }

        // Observers are registered and listening starts before copyAssets and migrateLegacy, so
        // list reloads caused by migration reach the adapter.
        setupViewModel()
        copyAssets()
        migrateLegacy()

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) on, so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionRequester(this).request(Manifest.permission.POST_NOTIFICATIONS)
                .subscribe { granted ->
                    if (!granted) {
                        ToastHelper.showShort(this, getString(R.string.toast_permission_denied))
                    }
                }
        }
        Crisp.configure(getApplicationContext(), "");
        Crisp.setUserNickname(UserManager.getLastUserName());

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Each handled item returns true; unknown ids fall through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.service_restart -> {
            restartService()
            true
        }

        R.id.del_all_config -> {
            AlertDialog.Builder(this).setMessage(R.string.del_config_comfirm)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    MmkvManager.clearServers()
                    viewModel.reloadServers()
                }.show()
            true
        }

        // Reloads notices and the subscription; the subscription callback then re-imports servers
        // from every enabled subscription.
        R.id.sub_update -> {
            loadNotices()
            fetchUserSub()
            true
        }

        R.id.ping_all -> {
            viewModel.testAllTcping()
            true
        }

        R.id.real_ping_all -> {
            viewModel.testAllRealPing()
            true
        }

        // Sorts the stored servers by their test results, then reloads so the list shows the new
        // order.
        R.id.sort_by_test_results -> {
            MmkvManager.sortByTestResults()
            viewModel.reloadServers()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }


    override fun onDestroy() {
        super.onDestroy()
        updateDialog?.takeIf { it.isShowing }?.dismiss()
    }


    /**
     * Back and the gamepad B button move the task to the background rather than finishing, so the
     * activity and its state stay alive.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Opens the screen for the chosen drawer item, then closes the drawer whatever was chosen.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.logcat -> {
                startActivity(Intent(this, LogcatActivity::class.java))
            }

            R.id.promotion -> {
                UserInvitationActivity.launch(this)
            }

            R.id.settings -> {
                // Passes the running state as the "isRunning" extra, computed at the moment of the
                // click.
                startActivity(
                    Intent(this, SettingsActivity::class.java)
                        .putExtra("isRunning", viewModel.isRunning.value == true)
                )
            }

            R.id.user_asset_setting -> {
                startActivity(Intent(this, UserAssetActivity::class.java))
            }

            R.id.menu_customer -> {
                startActivity(Intent(this, ChatActivity::class.java))
            }

            R.id.menu_update -> {
                // Shows the update dialog only when checkUpdate accepts the update info already
                // loaded in onCreate.
                if (updateChecker!!.checkUpdate(viewModel.updateinfo)) {
                    showUpdateDialog(viewModel.updateinfo.url)
                }
            }

            R.id.menu_user -> {
                UserInfoActivity.start(this)
            }

            R.id.menu_userbuy -> {
                UserBuyActivity.start(this)
            }

            // Logout clears login data, servers and settings, stops a running service, then opens
            // login and finishes this screen.
            R.id.menu_userlogout -> {
                UserManager.clearLoginData()
                MmkvManager.clearServers()
                viewModel.reloadServers()
                MmkvManager.clearSettings()
                if (viewModel.isRunning.value == true) {
                    Utils.stopVService(this)
                }
                LoginActivity.start(this)
                finish()
            }

            R.id.menu_userorder -> {
                UserOrderActivity.start(this)
            }

            else -> {
            }
        }

        // True marks the item as handled, including ids with no branch.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }



    /**
     * Reloads on every resume, so servers changed in other screens show here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reloadServers()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stops the service if it runs, then waits 500 ms on the main thread before startV2Ray; when
     * not running it simply starts after the delay.
     */
    private fun restartService() {
        if (viewModel.isRunning.value == true) {
            Utils.stopVService(this)
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startV2Ray() }
    }

    /**
     * updateListAction carries a row index: 3 refreshes only row 3, while -1 or any negative value
     * refreshes the whole list.
     */
    private fun setupViewModel() {
        viewModel.updateListAction.observe(this) { index ->
            if (index >= 0) {
                adapter.notifyItemChanged(index)
            } else {
                adapter.notifyDataSetChanged()
            }
        }
        // The adapter gets the running state so its rows can reflect it; the title shows the
        // selected server's remarks while running and the default title when stopped.
        viewModel.isRunning.observe(this) { isRunning ->
            adapter.setRunning(isRunning)
            if (isRunning) {
                // Icons are swapped only outside dark mode; in dark mode the fab keeps its current
                // image.
                if (!Utils.isDarkMode(this)) {
                    binding.fab.setImageResource(R.drawable.ic_close_name)
                }
                val selectedServer = mainStorage?.decodeString("SELECTED_SERVER")
                // The name comes from storage: the list may not hold the selected server yet, or
                // its filter may hide it.
                title = MmkvManager.decodeServerConfig(selectedServer!!)?.remarks ?: ""
            } else {
                if (!Utils.isDarkMode(this)) {
                    binding.fab.setImageResource(R.drawable.ic_start_name)
                }
                title = getString(R.string.title_server)
            }
            // Every state change hides the progress circle 300 ms later, ending the animation that
            // startV2Ray began.
            refreshStatusAfterDelay()
        }
        // On true it stops a running service and reloads config, subscription and notices, then
        // resets the flag; the observer sees the false and does nothing.
        viewModel.isRefresh.observe(this) {
            if (it == true) {
                if (viewModel.isRunning.value == true) {
                    Utils.stopVService(this)
                }
                fetchUserConfig()
                fetchUserSub()
                loadNotices()
                viewModel.isRefresh.value = false
            }
        }
        // Called after all observers are attached, so the first updates it produces are not
        // missed.
        viewModel.startListening()
    }

    private fun startStatusAnimation() {
        binding.fabProgressCircle.show()
    }

    /**
     * The dialog is stored in updateDialog so onDestroy can dismiss it; confirm starts the
     * download and cancel only closes it.
     */
    private fun showUpdateDialog(apkUrl: String) {

        updateDialog = AlertDialog.Builder(this)
            .setTitle("软件版本更新")
            .setMessage("有最新的软件包，是否下载!")
            .setPositiveButton(R.string.tasker_setting_confirm) { lDialog, _ ->
                    downloadApk(apkUrl)
            }.setNegativeButton(R.string.cancele) { lDialog, _ ->
                lDialog.dismiss()
            }
            .create()
        updateDialog?.show()
    }


    /**
     * Does nothing when no server is selected; otherwise shows progress, asks V2RayServiceManager
     * to start and schedules the hide. Callers handle the VPN permission when pref_mode is empty.
     */
    private fun startV2Ray() {
        if (mainStorage?.decodeString("SELECTED_SERVER").isNullOrEmpty()) {
            return
        }
        startStatusAnimation()
        V2RayServiceManager.startVService(this)
        refreshStatusAfterDelay()
    }

}
