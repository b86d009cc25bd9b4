package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper

object ImHelpThinkPageUiHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
