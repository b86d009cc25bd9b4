package com.velroto.keyboard.imemodule.keyboard.pages

internal class ImHelpBackPageShowMissLayoutClosure2x1(
    private val host: ImHelpBackPage,
) : () -> Unit {
    override fun invoke() {
        host.hideMissLayout()
        host.requestAiSuggest()
    }
}
