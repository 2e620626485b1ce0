/*
 * Base activity that wraps its context in the language from Utils.getLanguage, shows an up arrow,
 * uses dark status-bar icons when the theme is not dark, and treats the up arrow as a back press.
 */
package top.syrotec.meylana.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import top.syrotec.meylana.util.LocaleContextWrapper
import top.syrotec.meylana.util.Utils

abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(context: Context?) {
        // This runs before onCreate, so every resource the activity loads already uses the chosen
        // language; a null context is passed on unwrapped.
        super.attachBaseContext(context?.let { LocaleContextWrapper.createLocalizedContext(it, Utils.getLanguage(it)) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (!Utils.isDarkMode(this)) {
            WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
