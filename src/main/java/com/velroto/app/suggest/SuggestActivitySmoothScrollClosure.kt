package com.velroto.app.suggest

internal object SuggestActivitySmoothScrollClosure : () -> Unit {
    override fun invoke() {
    }
}
