package com.velroto.keyboard.imemodule.keyboard.pages

internal object ImHelpBackPageSmoothScrollClosure : () -> Unit {
    override fun invoke() { }
}
