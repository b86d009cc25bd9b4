package com.velroto.guide

internal object GuideActivityShowGuideTipLoginTipClosure : () -> Unit {
    override fun invoke() {

    }
}
