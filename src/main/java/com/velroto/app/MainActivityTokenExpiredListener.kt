package com.velroto.app

import com.velroto.msg.Message

class MainActivityTokenExpiredListener(private val activity: MainActivity) : Message() {

    override fun onKeyboardRequire() {
        super.onKeyboardRequire()
    }

    override fun onTokenExpired() {
        super.onTokenExpired()
        activity.finish()
    }

}
