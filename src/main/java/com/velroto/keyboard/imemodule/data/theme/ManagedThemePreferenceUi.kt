/*
 * Builds the settings-screen widget for a theme preference: a ThemeSelectPreference with the same
 * key, and a title and optional summary taken from string resource ids.
 */
package com.velroto.keyboard.imemodule.data.theme

import android.content.Context

import com.velroto.keyboard.imemodule.prefs.ManagedPreferenceUi
import com.velroto.keyboard.imemodule.view.preference.ThemeSelectPreference

class ManagedThemePreferenceUi(
    val title: Int,
    key: String,
    val defaultValue: Theme,
    val summary: Int? = null,
    enableUiOn: (() -> Boolean)? = null,
) : ManagedPreferenceUi<ThemeSelectPreference>(key, enableUiOn) {
    override fun createUi(context: Context): ThemeSelectPreference {
        return ThemeSelectPreference(context, defaultValue).apply {
            // The qualified this picks this class's key, summary and title rather than members of
            // the preference receiver inside apply.
            setKey(this@ManagedThemePreferenceUi.key)
            setIconSpaceReserved(false)
            setSingleLineTitle(false)
            // Without a summary id, setSummary is not called and the widget's summary stays as it
            // is.
            this@ManagedThemePreferenceUi.summary?.let { setSummary(it) }
            setTitle(this@ManagedThemePreferenceUi.title)
        }
    }
}
