package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper
import android.util.Log

class ImHelpThinkPageThinkDataErrorHandler(
    private val shouldAddListener: Boolean,
    private val page: ImHelpThinkPage,
) : (String) -> Unit {
    override fun invoke(error: String) {
        // Stop auto-scrolling once the request has failed
        if (shouldAddListener) {
            page.binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(
                page.globalLayoutListener,
            )
            Log.i("ImHelpThinkPage", "出错，移除自动滚动监听器")
        }

        Handler(Looper.getMainLooper()).post {
            page.ocrPage.showError(error)
        }
    }
}
