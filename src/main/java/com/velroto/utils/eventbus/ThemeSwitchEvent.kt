/*
 * Carries a theme's id and display name for a theme switch.
 */
package com.velroto.utils.eventbus

data class ThemeSwitchEvent(
    val themeId: String,
    val themeName: String
)
