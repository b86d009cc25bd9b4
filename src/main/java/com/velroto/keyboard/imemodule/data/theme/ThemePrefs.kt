package com.velroto.keyboard.imemodule.data.theme

import android.content.SharedPreferences
import com.velroto.keyboard.imemodule.view.preference.ManagedPreference

/**
 * 主题相关的偏好项（由 AppPrefs.registerProvider 创建）
 */
class ThemePrefs(sharedPreferences: SharedPreferences) {

    val lightModeTheme = ManagedThemePreference(sharedPreferences, "light_mode_theme", ThemePreset.materialLight)

    val darkModeTheme = ManagedThemePreference(sharedPreferences, "dark_mode_theme", ThemePreset.materialDark)

    // 按键圆角（像素）
    val keyRadius = ManagedPreference(sharedPreferences, "key_radius", 18)

    val managedPreferences: Map<String, ManagedPreference<*>> = listOf(lightModeTheme, darkModeTheme, keyRadius)
        .associateBy { it.key }
}
