/*
 * Turns timestamps into display strings: a coarse remaining-time label for a subscription expiry,
 * and date or date-time text in the default locale. Each format call builds a new
 * SimpleDateFormat.
 */
package app.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 时间格式化工具类
 */
object DateFormatter {
    /**
     * 计算订阅过期剩余时间(传入秒级时间戳需乘1000换算成毫秒级时间戳)
     */
    fun remainingTime(expireTime: Long): String {
        //当前时间戳的毫秒数差（毫秒）
        val diff = expireTime * 1000 - System.currentTimeMillis()
        //已经过期
        if (diff <= 0L) {//如果时间戳已经过去，就不换算了
            return "订阅已过期"
        }

        //换算单位 DAYS HOURS MINUTES
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60

        // Only the largest non-zero unit is shown. A diff of 25 hours gives days = 1 and returns
        // "1 天". A diff of 90 minutes gives 0 days and 1 hour and returns "1 小时". Anything under
        // one minute returns "0 分钟".
        return if (days > 0L) "$days 天"
        else if (hours > 0L) "$hours 小时"
        else "$minutes 分钟"
    }

    /**
     * 格式化日期时间
     */
    @JvmStatic
    fun formatDateTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)


    /**
     * 格式化当前时间
     */
    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * 格式化日期
     */
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)

}
