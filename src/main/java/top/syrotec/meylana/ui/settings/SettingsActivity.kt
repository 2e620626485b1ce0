package top.syrotec.meylana.ui.settings

import android.os.Bundle
import app.ui.binding.SettingsBinding
import com.tencent.mmkv.MMKV
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseActivity
import top.syrotec.meylana.util.Utils

/**
 * The settings the app reads, in the SETTING store: pref_mode (empty for the VPN mode, otherwise
 * proxy-only) and pref_language (a language tag, or "auto"), which Utils.getLanguage returns.
 */
class SettingsActivity : BaseActivity() {
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.drawer_settings)

        binding.swProxyOnly.isChecked = !settingsStorage.decodeString("pref_mode").isNullOrEmpty()
        // The service reads the mode when it starts, so it stays as it is while one runs.
        binding.swProxyOnly.isEnabled = !intent.getBooleanExtra("isRunning", false)
        binding.swProxyOnly.setOnCheckedChangeListener { _, checked ->
            settingsStorage.encode("pref_mode", if (checked) "proxy_only" else "")
        }

        val languages = mapOf(
            binding.rbLanguageAuto.id to "auto",
            binding.rbLanguageZh.id to "zh-CN",
            binding.rbLanguageEn.id to "en"
        )
        val language = settingsStorage.decodeString("pref_language") ?: "auto"
        binding.rgLanguage.check(languages.entries.firstOrNull { it.value == language }?.key ?: binding.rbLanguageAuto.id)
        binding.rgLanguage.setOnCheckedChangeListener { _, checkedId ->
            settingsStorage.encode("pref_language", languages[checkedId] ?: "auto")
            // The screens take the language when they are made.
            Utils.restartApp(this)
        }
    }
}
