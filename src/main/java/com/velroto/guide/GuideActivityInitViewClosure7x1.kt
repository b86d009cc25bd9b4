package com.velroto.guide

import com.velroto.report.ReportManager

internal class GuideActivityInitViewClosure7x1(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        activity.openKeyboard()
        ReportManager.onEvent(activity, "click_goto_settings_button")
    }
}
