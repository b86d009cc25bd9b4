package com.velroto.guide

internal class GuideActivityInitViewClosure6x1(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        activity.selectKeyboard()
    }
}
