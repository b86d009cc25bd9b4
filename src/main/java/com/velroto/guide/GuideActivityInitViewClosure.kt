package com.velroto.guide

internal object GuideActivityInitViewClosure : () -> Unit {
    override fun invoke() {

    }
}
