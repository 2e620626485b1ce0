package top.syrotec.meylana

import top.syrotec.meylana.base.BaseApplication
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.service.V2RayServiceManager

/**
 * The application named in the manifest. Unlike logoutAndExit, nothing here restarts the app, so
 * a screen that finds nobody logged in can close everything and open the login screen itself.
 */
class AngApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.startTester(this)
    }

    fun finishAllActivities() {
        // finish() only schedules destruction; onActivityDestroyed removes them from the list later.
        activities.forEach { it.finish() }
    }

    /**
     * Drops the stored login and closes every screen; the caller opens the login screen.
     */
    fun logout() {
        UserManager.clearLoginData()
        finishAllActivities()
    }
}
