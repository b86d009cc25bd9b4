/*
 * Click handler that ignores the view and calls sendKeyboardClear.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.msg.sendKeyboardClear

private val ClearAction: (View) -> Unit = { sendKeyboardClear() }
