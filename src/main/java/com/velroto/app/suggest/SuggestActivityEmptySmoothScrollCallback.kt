package com.velroto.app.suggest

internal object SuggestActivityEmptySmoothScrollCallback : () -> Unit {
    override fun invoke() {
    }
}
