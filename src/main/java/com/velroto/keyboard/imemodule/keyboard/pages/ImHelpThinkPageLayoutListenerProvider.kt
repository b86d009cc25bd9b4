package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.ViewTreeObserver

object ImHelpThinkPageLayoutListenerProvider : () -> ViewTreeObserver.OnGlobalLayoutListener {
    override fun invoke(): ViewTreeObserver.OnGlobalLayoutListener {
        return ViewTreeObserver.OnGlobalLayoutListener { }
    }
}
