/*
 * Base click listener that forwards a click to onSingleClick only if more than delay milliseconds
 * have passed since the last forwarded click, using 800 when delay is null.
 */
package com.velroto.utils

import android.view.View

abstract class OnSingleClickListener(var delay: Int? = MIN_CLICK_DELAY) : View.OnClickListener {
    companion object {
        private const val MIN_CLICK_DELAY = 800
    }

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Dropped clicks leave lastClickTime unchanged, so the gap counts from the last accepted
        // click. Example: accepted at t, t+800 dropped (strict >), t+801 accepted.
        if (currentTime - lastClickTime > (delay ?: MIN_CLICK_DELAY)) {
            lastClickTime = currentTime
            onSingleClick(v) // 执行点击事件
        }
    }

    // 抽象方法用于处理单击事件
    abstract fun onSingleClick(view: View)
}
