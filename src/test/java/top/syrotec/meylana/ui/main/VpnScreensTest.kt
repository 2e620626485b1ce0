/*
 * Robolectric tests of three screens: settings, the geo-file list and the log viewer. Each test
 * builds its activity with setup(), acts on its views, then checks what reached the SETTING store,
 * the files folder or the next started activity. The log test polls the main looper through
 * waitFor, because the log text arrives after setup returns.
 */
package top.syrotec.meylana.ui.main

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.support.Logger
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import top.syrotec.meylana.R
import top.syrotec.meylana.ui.logcat.LogcatActivity
import top.syrotec.meylana.ui.settings.SettingsActivity
import top.syrotec.meylana.ui.userasset.UserAssetActivity
import top.syrotec.meylana.util.Utils
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class VpnScreensTest {
    /**
     * Opens the same MMKV ID that Utils and MmkvManager use for settings, so values the screens
     * write can be read back here directly.
     */
    private val settings = MMKV.mmkvWithID("SETTING")

    @Test
    fun settingsStoreTheModeAndTheLanguageTheScreensThenUse() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<SwitchCompat>(R.id.sw_proxy_only).performClick()
        assertEquals("proxy_only", settings.decodeString("pref_mode"))
        activity.findViewById<RadioButton>(R.id.rb_language_zh).performClick()
        assertEquals("zh-CN", settings.decodeString("pref_language"))
        // Choosing a language is expected to restart into MainActivity with CLEAR_TASK, so the new
        // task replaces the old one.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // A second screen built with isRunning true must show the stored language through its own
        // resources, and must keep the mode switch checked but disabled.
        val running = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java).putExtra("isRunning", true)
        val again = Robolectric.buildActivity(SettingsActivity::class.java, running).setup().get()
        assertEquals(Locale.forLanguageTag("zh-CN"), again.resources.configuration.locales[0])
        assertTrue(again.findViewById<RadioButton>(R.id.rb_language_zh).isChecked)
        val mode = again.findViewById<SwitchCompat>(R.id.sw_proxy_only)
        assertTrue(mode.isChecked)
        assertFalse(mode.isEnabled)
    }

    @Test
    fun userAssetsListTheGeoFilesAndRemoveDeletesOne() {
        // The files go into the folder getExtFolder makes, which is the one the screen lists, so
        // two files give itemCount 2.
        val folder = File(Utils.getExtFolder(RuntimeEnvironment.getApplication()))
        File(folder, "geoip.dat").writeText("ip")
        File(folder, "geosite.dat").writeText("site")
        val activity = Robolectric.buildActivity(UserAssetActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as UserAssetActivity.UserAssetAdapter
        assertEquals(2, adapter.itemCount)
        // Creates and binds the row for position 0 by hand, without a layout pass, to reach its
        // binding; geoip.dat is expected in that row.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("geoip.dat", holder.itemUserAssetBinding.assetNameText.text.toString())
        holder.itemUserAssetBinding.removeLayout.performClick()
        assertFalse(File(folder, "geoip.dat").exists())
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun logcatShowsWhatTheAppLoggedInThisRun() {
        // nanoTime makes the line unique, so a line left over from an earlier test can't satisfy
        // the check.
        val line = "logged at ${System.nanoTime()}"
        Logger.info(line)
        val activity = Robolectric.buildActivity(LogcatActivity::class.java).setup().get()
        // The progress bar turns GONE once the log text has loaded, so the text is checked only
        // after that.
        waitFor { activity.findViewById<View>(R.id.pb_waiting).visibility == View.GONE }
        assertTrue(activity.findViewById<TextView>(R.id.tv_logcat).text.contains(line))
    }
}
