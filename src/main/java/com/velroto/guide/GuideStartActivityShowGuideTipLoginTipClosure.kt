package com.velroto.guide

internal object GuideStartActivityShowGuideTipLoginTipClosure : () -> Unit {
    override fun invoke() {

    }
}
