/*
 * Application base that starts MMKV storage, keeps the application context in a static field and
 * tracks live activities through a lifecycle callback. logoutAndExit uses that list to finish
 * every tracked activity, wipes stored login, user and settings data, then restarts the app.
 */
package top.syrotec.meylana.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDexApplication
import com.tencent.mmkv.MMKV
import java.util.LinkedList
import kotlin.properties.Delegates
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.Utils

abstract class BaseApplication : MultiDexApplication() {
    fun registerActivityTracker() = registerActivityLifecycleCallbacks(ActivityTracker())

    fun logoutAndExit() {
        activities.forEach {
            it.toString()
            it.finish()
        }

        // The screens are finished first and the data is wiped next, so the restart always starts
        // with no logged-in user.
        UserManager.clearLoginData()
        MmkvManager.clearUser()
        MmkvManager.clearSettings()

        Utils.restartApp(this)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        // MMKV has to be initialized before any MmkvManager call, so it runs early in the
        // application's onCreate.
        MMKV.initialize(this)
        registerActivityTracker()
    }

    class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            "onActivityCreated: ${activity.localClassName}"
            activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            "onActivityDestroyed: ${activity.localClassName}"
            activities.remove(activity)
        }
    }

    companion object {
        /**
         * Shared through the companion object. Activities are added in onActivityCreated and
         * removed in onActivityDestroyed, so the list holds those created but not yet destroyed
         * since the tracker was registered.
         */
        val activities = LinkedList<Activity>()
        /**
         * The notNull delegate throws IllegalStateException if this is read before onCreate
         * assigns it.
         */
        var appContext: Context by Delegates.notNull()
    }
}
