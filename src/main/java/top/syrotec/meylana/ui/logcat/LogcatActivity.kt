/*
 * Runs logcat for this process once, on an IO thread, when the screen opens. It then shows the
 * whole dump in a scroll view and scrolls to its end. A progress bar stays visible until the text
 * arrives.
 */
package top.syrotec.meylana.ui.logcat

import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LogcatBinding
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseActivity

/**
 * Shows this app's log (logcat of its own process).
 */
class LogcatActivity : BaseActivity() {
    private lateinit var binding: LogcatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LogcatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.drawer_logcat)
        loadLogcat()
    }

    private fun loadLogcat() {
        binding.pbWaiting.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // Without a logcat to run, the screen shows why.
            val text = try {
                // -d dumps what is buffered and exits. Without it, logcat would keep running and
                // readText would never return.
                val command = arrayOf("logcat", "-d", "-v", "time", "--pid=" + Process.myPid())
                val process = Runtime.getRuntime().exec(command)
                process.inputStream.bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                e.toString()
            }
            // The views may only be touched on the main thread, so the text is set after switching
            // back to it.
            withContext(Dispatchers.Main) {
                binding.tvLogcat.text = text
                binding.pbWaiting.visibility = View.GONE
                // post waits until the new text is laid out, so that fullScroll reaches the real
                // bottom.
                binding.svLogcat.post { binding.svLogcat.fullScroll(View.FOCUS_DOWN) }
            }
        }
    }
}
