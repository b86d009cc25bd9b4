/*
 * A confirm action that asks the guide activity to open the keyboard and reports a
 * click_goto_settings_button event.
 */
package com.velroto.guide

import com.velroto.report.ReportManager

internal class GuideActivityOpenKeyboardAction(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        activity.openKeyboard()
        ReportManager.onEvent(activity, "click_goto_settings_button")
    }
}
