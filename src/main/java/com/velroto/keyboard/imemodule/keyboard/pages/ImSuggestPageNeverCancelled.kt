package com.velroto.keyboard.imemodule.keyboard.pages

internal object ImSuggestPageNeverCancelled : () -> Boolean {
    override fun invoke(): Boolean = false
}
