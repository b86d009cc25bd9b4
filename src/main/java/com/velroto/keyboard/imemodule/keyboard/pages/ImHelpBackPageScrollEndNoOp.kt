package com.velroto.keyboard.imemodule.keyboard.pages

internal object ImHelpBackPageScrollEndNoOp : () -> Unit {
    override fun invoke() { }
}
