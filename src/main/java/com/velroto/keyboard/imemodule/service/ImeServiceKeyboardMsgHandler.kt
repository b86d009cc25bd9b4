package com.velroto.keyboard.imemodule.service

import com.velroto.msg.Message

class ImeServiceKeyboardMsgHandler internal constructor(private val service: ImeService) : Message() {

    override fun onKeyBoardHide() {
        super.onKeyBoardHide()
        service.hideKeyboard()
    }

    override fun onKeyboardShow() {
        super.onKeyboardShow()
        service.showKeyboard()
    }

    override fun onKeyboardClear() {
        super.onKeyboardClear()
        service.clearText()
    }

    override fun onKeyboardSend() {
        super.onKeyboardSend()
        service.hideKeyboard()
    }

    override fun onKeyboardDelete() {
        super.onKeyboardDelete()
        service.deleteText()
    }
}
