package com.velroto.guide

internal object GuideActivitySelectBtnLoopAnimNoOp : () -> Unit {
    override fun invoke() {

    }
}
