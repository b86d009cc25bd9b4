/*
 * A no-argument callback that calls sendKeyboardDelete each time it runs.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.msg.sendKeyboardDelete

private val DeleteAction: () -> Unit = { sendKeyboardDelete() }
