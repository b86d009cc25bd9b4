package com.velroto.guide

internal class GuideActivitySelectKeyboardAction(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        activity.selectKeyboard()
    }
}
