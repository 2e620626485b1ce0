/*
 * Holds stateless helpers: a byte-count formatter, a check of whether an activity class is the
 * base activity of any running task, and an email pattern check.
 */
package app.support

import android.app.ActivityManager
import android.content.Context
import java.text.DecimalFormat
import java.text.Format
import java.util.regex.Matcher
import java.util.regex.Pattern

object SystemUtils {
    /**
     * 格式化
     */
    fun formatSize(bytes: Long): String {
        val df: Format = DecimalFormat("0.00")
        val s: String
        val ft: Float
        // Units are 1024-based and picked by integer division, so the largest unit with a quotient
        // of at least 1 is used. For example, 1536 bytes gives "1.50KB", while 1023 bytes stays
        // "1023B" with no decimals.
        if (bytes / (1024 * 1024 * 1024) >= 1) {
            ft = bytes.toFloat() / (1024 * 1024 * 1024)
            s = (df.format(ft) + "GB")
        } else if (bytes / (1024 * 1024) >= 1) {
            ft = bytes.toFloat() / (1024 * 1024)
            s = (df.format(ft) + "MB")
        } else if (bytes / 1024 >= 1) {
            ft = bytes.toFloat() / 1024
            s = (df.format(ft) + "KB")
        } else {
            s = (bytes.toString() + "B")
        }
        return s
    }

    /**
     * 判断指定Activity是否存活
     */
    fun isActivityRunning(context: Context, activityClass: Class<*>): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On newer Android versions this returns only the caller's own tasks. Each task is matched
        // only by its base activity's fully qualified class name.
        val runningTaskInfos = activityManager.getRunningTasks(Int.MAX_VALUE)

        for (taskInfo in runningTaskInfos) {
            if (taskInfo.baseActivity?.className == activityClass.name) {
                //说明指定的Activity存活
                return true
            }
        }
        return false
    }

    /**
     * 正则表达式判断邮箱地址
     */
    fun isValidEmail(email: String?): Boolean {
        // Null and empty input return false before the pattern is compiled. matches() requires the
        // whole string to fit the pattern, not just a part of it.
        if (null == email || "" == email) return false
        val p: Pattern =
            Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") //复杂匹配
        val m: Matcher = p.matcher(email)

        return m.matches()
    }
}
