package com.velroto.guide

internal object GuideStartActivityGuideTipConfirmNoOp : () -> Unit {
    override fun invoke() {

    }
}
