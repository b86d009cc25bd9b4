package com.velroto.guide

internal object GuideActivityOnResumeClosure : () -> Unit {
    override fun invoke() {

    }
}
