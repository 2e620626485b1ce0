/*
 * Decides whether an UpdateApp describes a newer build than the installed one by comparing version
 * codes. checkUpdate shows a toast when nothing is newer, and hasUpdate gives the same answer
 * without a toast. Both go through isNewerVersion, which reads the installed code through the
 * companion's getAppVersionCode.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import org.json.JSONException
import top.syrotec.meylana.network.res.UpdateApp

class UpdateChecker(private val mContext: Context) {

    /**
     * 检测是否存在有效更新
     */
    fun checkUpdate(updateinfo: UpdateApp): Boolean {
        return when {
            isNewerVersion(updateinfo) -> true
            else -> {
                ToastHelper.showShort(mContext, "无可用更新")
                false
            }
        }
    }

    /**
     * 用于软件页面（不带提示）
     */
    fun hasUpdate(updateinfo: UpdateApp): Boolean {
        return isNewerVersion(updateinfo)
    }

    companion object VersionHelper {
        /**
         * 获取当前应用版本号
         * .获取手机安装的应用的versionCode
         */
        fun getAppVersionCode(context: Context): Long {
            var appVersionCode = 0L
            // 获取packagemanager的实例
            val packageManager = context.packageManager
            // getPackageName()是当前应用的包名
            try {
                val packInfo =
                    packageManager.getPackageInfo(context.packageName, 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVersionCode = packInfo.longVersionCode
                } else {
                    appVersionCode = packInfo.versionCode.toLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return appVersionCode
        }
    }

    /**
     * 检测是否有新版本
     */
    private fun isNewerVersion(app: UpdateApp): Boolean {
        // Only a strictly greater remote code counts, so equal codes give false. A JSONException
        // raised while reading versionCode is caught here and also yields false.
        var result = false
        try {
            val newVersionCode = app.versionCode
            val currentVersionCode = VersionHelper.getAppVersionCode(mContext)

            if (currentVersionCode < newVersionCode) {
                result = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }
}
