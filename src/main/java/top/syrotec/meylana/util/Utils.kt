package top.syrotec.meylana.util

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import androidx.core.os.ConfigurationCompat
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
import java.net.IDN
import java.net.URI
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
import top.syrotec.meylana.ui.main.MainActivity

object Utils {

    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    /**
     * The language chosen in the settings (a language tag under "pref_language"); "auto" or
     * nothing chosen gives the system's language.
     */
    fun getLanguage(context: Context): Locale {
        val tag = settingsStorage.decodeString("pref_language") ?: "auto"
        if (tag == "auto") {
            return ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        }
        return Locale.forLanguageTag(tag)
    }

    fun isDarkMode(context: Context): Boolean {
        val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Asks the running service to stop its core; it answers with key 41.
     */
    fun stopVService(context: Context) {
        ServiceController.sendMessage(context, 4, "")
    }

    /**
     * Starts the launcher screen in a new task that replaces the old one. The process keeps
     * running.
     */
    fun restartApp(context: Context) {
        context.startActivity(
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    fun openUri(context: Context, uriString: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(uriString)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun openUrl(context: Context, url: String) {
        openUri(context, url)
    }

    /**
     * Opens the address of an image or a page in the app that views it.
     */
    fun showImage(context: Context, url: String) {
        openUri(context, url)
    }

    /**
     * The folder holding the geo files; made on first use.
     */
    fun getExtFolder(context: Context): String {
        val folder = File(context.filesDir, "assets")
        folder.mkdirs()
        return folder.absolutePath
    }

    /**
     * Reads the text at url (HTTP GET). A failed request or a status other than 2xx throws.
     */
    fun fetchText(url: String): String {
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP " + response.code + " " + url)
            }
            return response.body!!.string()
        }
    }

    /**
     * Trims the address and writes a non-ASCII host name in its ASCII (punycode) form.
     */
    fun normalizeUrl(url: String): String {
        return toPunycode(url.trim())
    }

    /**
     * True for an http or https address with a host.
     */
    fun isValidUrl(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        return try {
            val uri = URI(value)
            (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Writes every non-ASCII name label of each line in its punycode form ("xn--..."). The part
     * after '#' (a share link's remarks) is left as it is.
     */
    fun toPunycode(text: String): String {
        val label = Regex("[^\\s/@:?#&=.\\[\\]]*[^\\x00-\\x7F][^\\s/@:?#&=.\\[\\]]*")
        return text.split("\n").joinToString("\n") { line ->
            val head = line.substringBefore('#')
            val converted = label.replace(head) {
                try {
                    IDN.toASCII(it.value, IDN.ALLOW_UNASSIGNED)
                } catch (e: IllegalArgumentException) {
                    it.value
                }
            }
            converted + line.substring(head.length)
        }
    }
}
