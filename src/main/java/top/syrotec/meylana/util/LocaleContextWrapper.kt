/*
 * Builds a context whose resources use a given locale and wraps it in a plain ContextWrapper. The
 * abstract class is not instantiated anywhere in this code and only hosts the companion factory.
 */
package top.syrotec.meylana.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

//此类用于包装上下文，设置语言
abstract class LocaleContextWrapper protected constructor() : ContextWrapper(null) {
    companion object {
        fun createLocalizedContext(
            context: Context,
            locale: Locale?
        ): ContextWrapper {
            val resources = context.resources
            val localeConfiguration = resources.configuration
            val newContext: Context
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                localeConfiguration.setLocale(locale)
                val localeList = LocaleList(locale)
                // On API 24 and later the process-wide default locale list is changed as well, so
                // Locale-dependent code outside these resources also sees the new locale.
                LocaleList.setDefault(localeList)
                localeConfiguration.setLocales(localeList)
                newContext = context.createConfigurationContext(localeConfiguration)
            } else {
                localeConfiguration.setLocale(locale)
                newContext = context.createConfigurationContext(localeConfiguration)
            }
            return ContextWrapper(newContext)
        }
    }
}
