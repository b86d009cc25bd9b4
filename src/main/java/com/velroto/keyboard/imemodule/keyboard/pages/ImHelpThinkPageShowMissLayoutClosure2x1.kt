package com.velroto.keyboard.imemodule.keyboard.pages

class ImHelpThinkPageShowMissLayoutClosure2x1(
    private val page: ImHelpThinkPage,
) : () -> Unit {
    override fun invoke() {
        page.hideMissLayout()
        page.getThinkData()
    }
}
