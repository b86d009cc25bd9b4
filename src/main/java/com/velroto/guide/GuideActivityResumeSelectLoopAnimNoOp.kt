package com.velroto.guide

internal object GuideActivityResumeSelectLoopAnimNoOp : () -> Unit {
    override fun invoke() {

    }
}
