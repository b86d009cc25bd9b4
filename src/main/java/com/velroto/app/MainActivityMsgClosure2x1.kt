package com.velroto.app

import com.velroto.msg.Message

class MainActivityMsgClosure2x1(private val activity: MainActivity) : Message() {

    override fun onKeyboardRequire() {
        super.onKeyboardRequire()
    }

    override fun onTokenExpired() {
        super.onTokenExpired()
        activity.finish()
    }

}
