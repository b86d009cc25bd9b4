package com.velroto.keyboard.imemodule.keyboard.pages

internal object ImSuggestPageRequestAiSuggestClosure3 : () -> Boolean {
    override fun invoke(): Boolean = false
}
