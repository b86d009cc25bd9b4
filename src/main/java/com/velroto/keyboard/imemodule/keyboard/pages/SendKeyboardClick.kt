/*
 * Click handler that sends a keyboard-send message; the clicked view is ignored.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.msg.sendKeyboardSend

object SendKeyboardClick : Function1<View, Unit> {
    override fun invoke(view: View) {
        sendKeyboardSend()
    }
}
