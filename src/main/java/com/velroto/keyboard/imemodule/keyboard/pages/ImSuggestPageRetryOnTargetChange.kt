package com.velroto.keyboard.imemodule.keyboard.pages

internal class ImSuggestPageRetryOnTargetChange(private val page: ImSuggestPage) : () -> Unit {
    override fun invoke() {
        page.hideMissLayout()
        page.requestAiSuggest(false,
                page.currentInputText)
    }
}
