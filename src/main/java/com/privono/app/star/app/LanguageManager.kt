/*
 * Saves the chosen language code in PreferenceStore and applies it. setLocale saves and then
 * applies; applySavedLocale applies what was saved and does nothing when nothing was.
 */
package com.privono.app.star.app

import android.content.Context
import app.ride.PreferenceStore
import java.util.Locale

/** Keeps the language the user picked and applies it to the process and the app's resources. */
class LanguageManager {

    fun setLocale(context: Context, lang: String) {
        PreferenceStore.getInstance(context).putString(PREF_LANGUAGE, lang)
        apply(context, lang)
    }

    fun applySavedLocale(context: Context) {
        PreferenceStore.getInstance(context).getString(PREF_LANGUAGE)?.let { apply(context, it) }
    }

    private fun apply(context: Context, lang: String) {
        val locale = Locale(lang)
        // Sets the process default used for formatting, then updates the resources of the given
        // context only.
        Locale.setDefault(locale)
        val config = context.resources.configuration
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    companion object {
        private const val PREF_LANGUAGE = "PREF_LANGUAGE"
    }
}
