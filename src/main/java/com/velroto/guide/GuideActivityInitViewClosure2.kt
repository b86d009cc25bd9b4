package com.velroto.guide

internal object GuideActivityInitViewClosure2 : () -> Unit {
    override fun invoke() {

    }
}
