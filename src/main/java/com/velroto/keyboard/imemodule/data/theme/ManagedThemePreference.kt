/*
 * Stores a Theme in SharedPreferences as its name and reads it back by matching that name against
 * ThemeManager.getAllThemes(), returning defaultValue when nothing is stored or no theme matches.
 */
package com.velroto.keyboard.imemodule.data.theme

import android.content.SharedPreferences
import androidx.core.content.edit

import com.velroto.keyboard.imemodule.view.preference.ManagedPreference

class ManagedThemePreference(
    sharedPreferences: SharedPreferences,
    key: String,
    defaultValue: Theme,
) : ManagedPreference<Theme>(sharedPreferences, key, defaultValue) {

    override fun getValue(): Theme {
        val stored = sharedPreferences.getString(key, null)
        return stored?.let { name ->
            ThemeManager.getAllThemes().find { it.name == name }
        } ?: defaultValue
    }

    override fun setValue(value: Theme) {
        sharedPreferences.edit {
            putString(key, value.name)
        }
    }

    /**
     * Writes the resolved theme's name, so a stored name that matches no theme is written as the
     * default's name.
     */
    override fun putValueTo(editor: SharedPreferences.Editor) {
        editor.putString(key, getValue().name)
    }
}
