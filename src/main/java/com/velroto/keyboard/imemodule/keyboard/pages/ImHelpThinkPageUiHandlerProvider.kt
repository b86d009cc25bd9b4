package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper

object ImHelpThinkPageUiHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
