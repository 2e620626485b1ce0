/*
 * Disables a button and shows a per-second countdown on it, then enables it again when the count
 * runs out. start posts countdownTask to this Handler, and the task decrements remainingSeconds,
 * writes the number as the label and reposts itself every 1000 ms until the count reaches zero. At
 * zero, reset restores the label, alpha and enabled state and refills the count.
 */
package app.support

import android.os.Handler
import android.widget.Button

/**
 * 获取验证码防刷倒计时
 */
class CountdownButton(private val button: Button) : Handler() {
    private var totalSeconds: Int = 60 //总数
    private var remainingSeconds: Int = 60 //剩余数
    private var restoreText = true

    fun setTimeEndListener(timeEndListener: TimeEndListener) {
    }

    /**
     * Can also be called during a countdown: removing the pending callbacks stops the loop, and
     * refilling remainingSeconds makes the next start count from totalSeconds again.
     */
    fun reset() {
        if (restoreText) {
            button.text = "获取验证码"
        }
        button.alpha = 1f
        button.isEnabled = true
        removeCallbacks(countdownTask)
        remainingSeconds = totalSeconds
    }

    /**
     * The first run happens at once, so with 60 seconds the first label shown is "59s".
     */
    fun start() {
        post(countdownTask)
        button.alpha = 0.5f
        button.isEnabled = false
    }

    private var countdownTask: Runnable = object : Runnable {
        override fun run() {
            //剩余数自减操作
            remainingSeconds--
            //剩余数为0，停止循环
            if (remainingSeconds == 0) {
                reset()
            } else {
                button.text = String.format("%ds", remainingSeconds)
                //延迟1000毫秒再执行当前任务，创建循环
                postDelayed(this, 1000)
            }
        }
    }

    interface TimeEndListener {}
}
