/*
 * Passes keyboard hide and show messages on to the service's hideKeyboard and showKeyboard, after
 * the base handler runs.
 */
package com.velroto.keyboard.imemodule.service

import com.velroto.msg.Message

internal class ImMessage(private val service: ImService) : Message() {

    override fun onKeyBoardHide() {
        super.onKeyBoardHide()
        service.hideKeyboard()
    }

    override fun onKeyboardShow() {
        super.onKeyboardShow()
        service.showKeyboard()
    }
}
