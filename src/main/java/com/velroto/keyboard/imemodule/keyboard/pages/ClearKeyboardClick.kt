/*
 * Click handler that sends a keyboard-clear message; the clicked view is ignored.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.msg.sendKeyboardClear

object ClearKeyboardClick : Function1<View, Unit> {
    override fun invoke(view: View) {
        sendKeyboardClear()
    }

}
