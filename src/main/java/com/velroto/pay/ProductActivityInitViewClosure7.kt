package com.velroto.pay

internal object ProductActivityInitViewClosure7 : () -> Unit {
    override fun invoke() {}
}
