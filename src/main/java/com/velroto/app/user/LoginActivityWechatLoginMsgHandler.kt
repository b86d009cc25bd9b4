/*
 * After the base handling, waits 500 ms on the main thread, then shows loading and passes the
 * WeChat code to the view model to log in.
 */
package com.velroto.app.user

import android.os.Handler
import android.os.Looper
import com.velroto.msg.Message

/**
 * 微信登录消息处理
 */
class LoginActivityWechatLoginMsgHandler internal constructor(private val activity: LoginActivity) : Message() {
    override fun onWechatLogin(code: String) {
        super.onWechatLogin(code)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Only the dialog is skipped when the activity is finishing or destroyed; the login
            // request still runs.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.loadingDialog.show()
            }
            activity.viewModel.loginByWechat(code)
        }, 500)
    }
}
