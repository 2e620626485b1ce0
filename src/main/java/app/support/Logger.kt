package app.support

import android.util.Log

/**
 * 日志工具类
 */
object Logger {
    var enabled = true //调试模式
    /**
     * Default tag used by info and debug.
     */
    private var tag = "LogUtil" //日志标签

    /**
     * @param msg 日志信息
     */
    fun info(msg: String) {
        // Forwards with the default tag. Call logInfo to pass another tag.
        logInfo(tag, msg)
    }

    /**
     * @param tag 日志标签
     * @param msg 日志信息
     */
    fun logInfo(tag: String, msg: String) {
        if (enabled) Log.i(tag, msg)
    }


    /**
     * debug调试日志
     *
     * @param msg 日志信息 默认标签为LogUtil
     */
    fun debug(msg: String) {
        logDebug(tag, msg)
    }

    /**
     * debug调试日志
     *
     * @param tag 日志标签
     * @param msg 日志信息
     */
    fun logDebug(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }
}
