/*
 * Click handler that ignores the view and calls sendKeyboardSend.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.msg.sendKeyboardSend

private val SendAction: (View) -> Unit = { sendKeyboardSend() }
