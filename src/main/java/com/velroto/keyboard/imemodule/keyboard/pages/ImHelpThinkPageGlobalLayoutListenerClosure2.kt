package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.ViewTreeObserver

object ImHelpThinkPageGlobalLayoutListenerClosure2 : () -> ViewTreeObserver.OnGlobalLayoutListener {
    override fun invoke(): ViewTreeObserver.OnGlobalLayoutListener {
        return ViewTreeObserver.OnGlobalLayoutListener { }
    }
}
