package com.velroto.pay

internal object ProductActivityShadowLoopAnimNoOp : () -> Unit {
    override fun invoke() {}
}
