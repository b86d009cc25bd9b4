package com.velroto.guide

internal object GuideActivityEnableBtnLoopAnimNoOp : () -> Unit {
    override fun invoke() {

    }
}
