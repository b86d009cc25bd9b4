/*
 * Runs a once-per-second countdown on the get-code button: each run shows the remaining seconds,
 * decrements the shared counter and reposts itself, and at zero it restores the label, clears the
 * sent flag and refreshes the button state.
 */
package com.velroto.app.user

import java.util.concurrent.atomic.AtomicReference

/**
 * 倒计时Runnable
 */
class LoginByPhoneNumberActivityCodeCountDown internal constructor(
    private val countDown: AtomicReference<Int?>,
    private val activity: LoginByPhoneNumberActivity
) : Runnable {
    override fun run() {
        // The counter must hold a value or this throws; starting at 3, runs show 3s, 2s, 1s, and
        // the fourth run resets.
        if (countDown.get()!! > 0) {
            activity.binding.getCodeBtnText.text = "已发送(${countDown.get()}s)"
            countDown.set(countDown.get()!! - 1)
            activity.countDownHandler?.postDelayed(this, 1000)
        } else {
            activity.binding.getCodeBtnText.text = "获取验证码"
            activity.isCodeSent = false
            activity.updateButtonState()
        }
    }
}
