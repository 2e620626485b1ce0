/*
 * The start command (see README): stands in for a device. It brings up the stand-in panel
 * (PanelServer), points the app's address settings at it and starts the app as Android would,
 * with Robolectric as the host: the launcher activity first, then every activity the app starts.
 * Logged out, that leads to the login screen, where the seed user logs in (unless
 * -Dpanel.login=false). It prints the texts of each screen reached and saves a screenshot
 * of it under target/ (-Dpanel.out=<dir> for another folder). The device's VPN interface is
 * ShadowVpnBuilder, and its logcat program stubs/bin/logcat.
 * Run: mvn -q test-compile exec:exec (the pom sets the main class, the test class path,
 * Robolectric's system properties and the PATH).
 * The name does not end in Test, so surefire leaves it alone.
 */
package panel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import top.syrotec.meylana.R
import top.syrotec.meylana.network.local.IpManager
import top.syrotec.meylana.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", shadows = [ShadowVpnBuilder::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().apply { addListener(TextListener(System.out)) }.run(StartApp::class.java)
            System.out.flush()
            // Servers, pools and the host's main thread would keep the JVM waiting.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    private val outDir = File(System.getProperty("panel.out") ?: "target")

    @Test
    fun start() {
        PanelServer.start().use { server ->
            IpManager.setDnsUrl(server.dnsUrl)
            IpManager.setUpdateUrl(server.updateUrl)
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
            val screen = follow(server, launch(launcher))
            if (System.getProperty("panel.login") != "false" && screen.findViewById<View>(R.id.loginBtn) != null) {
                println("[start] logging in as demo@meylana.test through the login screen")
                screen.findViewById<EditText>(R.id.emailEdit).setText("demo@meylana.test")
                screen.findViewById<EditText>(R.id.passwordEdit).setText("demo12345")
                screen.findViewById<View>(R.id.loginBtn).performClick()
                follow(server, screen, showFirst = false)
            }
        }
    }

    /** Started activities not yet destroyed, the newest last; the ones below it are stopped. */
    private val running = mutableListOf<ActivityController<out Activity>>()
    private val stopped = mutableSetOf<Activity>()

    /** Starts the activities the app asks for, one after another, showing each screen reached. */
    private fun follow(server: PanelServer, first: Activity, showFirst: Boolean = true): Activity {
        var current = first
        settle(server)
        if (showFirst) show(current)
        destroyFinished()
        while (true) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current
            if (next.component == null) {
                println("[start] the app asks the system for ${next.action} ${next.dataString ?: ""}(not shown on this host)")
                continue
            }
            current = launch(next)
            settle(server)
            show(current)
            destroyFinished()
        }
    }

    /** Like Android: the screen below is paused and stopped, then the new one created and resumed. */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        running.lastOrNull()?.takeIf { it.get() !in stopped }?.let { it.pause().stop(); stopped += it.get() }
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("[start] starting ${cls.simpleName}")
        return Robolectric.buildActivity(cls, intent).setup().also { running += it }.get()
    }

    /** Destroys the activities that called finish(), as Android does. */
    private fun destroyFinished() {
        running.filter { it.get().isFinishing }.forEach { controller ->
            running -= controller
            runCatching {
                if (controller.get() !in stopped) controller.pause().stop()
                controller.destroy()
            }.onFailure { println("[start] ${controller.get().javaClass.simpleName} failed while being destroyed: $it") }
        }
    }

    /**
     * Runs the main thread until the app has no request to the panel in flight for a while, in
     * small steps with screen frames paused, so an endless animation can't hold a step.
     */
    private fun settle(server: PanelServer, quietMs: Long = 1500, maxMs: Long = 20000) {
        ShadowChoreographer.setPaused(true)
        val end = System.currentTimeMillis() + maxMs
        var count = -1
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val now = server.requestCount
            if (now != count) { count = now; since = System.currentTimeMillis() }
            if (System.currentTimeMillis() - since >= quietMs) break
            Thread.sleep(50)
        }
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        println("=== Screen: $name${if (activity.isFinishing) " (finished itself)" else ""} ===")
        texts(activity.window.decorView).forEach { println("  $it") }
        openDialog()?.let { dialog ->
            println("  --- dialog ---")
            texts(dialog).forEach { println("  $it") }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("  --- last toast: $it") }
        if (!activity.isFinishing) screenshot(activity, File(outDir, "screen-$name.png"))
    }

    private fun openDialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText -> {
            val password = view.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
            listOf("EditText: " + if (view.text.isEmpty()) "(${view.hint ?: ""})" else if (password) "•".repeat(view.text.length) else view.text)
        }
        view is TextView && !view.text.isNullOrBlank() -> listOf("${view.javaClass.simpleName}: ${view.text}")
        else -> emptyList()
    }

    /**
     * Draws the window's views into a bitmap (Robolectric's native graphics), with an open dialog
     * dimmed over it in the middle, and saves it as PNG.
     */
    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return println("[start] no screenshot: the window has no size")
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        openDialog()?.takeIf { it.width > 0 }?.let { dialog ->
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((view.width - dialog.width) / 2f, (view.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] screenshot saved to ${file.absolutePath}")
    }
}
