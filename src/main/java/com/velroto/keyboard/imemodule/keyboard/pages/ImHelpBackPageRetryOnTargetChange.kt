package com.velroto.keyboard.imemodule.keyboard.pages

internal class ImHelpBackPageRetryOnTargetChange(
    private val host: ImHelpBackPage,
) : () -> Unit {
    override fun invoke() {
        host.hideMissLayout()
        host.requestAiSuggest()
    }
}
