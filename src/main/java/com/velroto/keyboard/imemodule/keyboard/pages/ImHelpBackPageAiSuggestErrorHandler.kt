package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper

internal class ImHelpBackPageAiSuggestErrorHandler(
    private val host: ImHelpBackPage,
) : (String) -> Unit {
    override fun invoke(message: String) {
        Handler(Looper.getMainLooper()).post {
            host.ocrPage.showError(message)
        }
    }
}
