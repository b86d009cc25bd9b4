/*
 * Lets the activity's theme display refresh be passed as a () -> Unit callback.
 */
package com.velroto.keyboard

class ThemeTypeDisplayAction(private val activity: InputMethodSettingsActivity) : () -> Unit {
    
    override fun invoke() {
        activity.updateThemeTypeDisplay()
    }
}
