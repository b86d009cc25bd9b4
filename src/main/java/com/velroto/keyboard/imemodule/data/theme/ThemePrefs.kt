package com.velroto.keyboard.imemodule.data.theme

import android.content.SharedPreferences
import com.velroto.keyboard.imemodule.view.preference.ManagedPreference

/**
 * 主题相关的偏好项（由 AppPrefs.registerProvider 创建）
 */
class ThemePrefs(sharedPreferences: SharedPreferences) {

    val lightModeTheme = ManagedThemePreference(sharedPreferences, "light_mode_theme", ThemePreset.materialLight)

    val darkModeTheme = ManagedThemePreference(sharedPreferences, "dark_mode_theme", ThemePreset.materialDark)

    val managedPreferences: Map<String, ManagedPreference<*>> = listOf(lightModeTheme, darkModeTheme)
        .associateBy { it.key }
}
