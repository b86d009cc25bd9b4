package com.velroto.keyboard.imemodule.keyboard.pages

class ImHelpThinkPageRetryOnTargetChange(
    private val page: ImHelpThinkPage,
) : () -> Unit {
    override fun invoke() {
        page.hideMissLayout()
        page.getThinkData()
    }
}
