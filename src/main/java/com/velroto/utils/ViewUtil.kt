/*
 * Adds View extension functions that wrap a lambda or an existing OnClickListener in the
 * OnSingleClickListener and MultiClickListener types, so these listeners can be attached in one
 * call.
 */
package com.velroto.utils

import android.view.View

/**
 * 设置View单击点击事件.
 * @param integer 传给 [OnSingleClickListener] 的参数，可为 null.
 * @param block 点击回调.
 */
fun View.setOnSingleClickListener(integer: Int? = null, block: (View) -> Unit) {
    // Replaces any click listener already set on the view, since a view keeps only one
    // OnClickListener.
    setOnClickListener(
        object : OnSingleClickListener(integer) {
            override fun onSingleClick(view: View) {
                block(view)
            }
        }
    )
}

/**
 * 扩展函数：将普通的 OnClickListener 转换为单击监听器。
 */
fun View.OnClickListener.toSingle(): OnSingleClickListener {
    // Only builds the wrapper; the caller still has to pass it to setOnClickListener.
    return object : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            this@toSingle.onClick(view)
        }
    }
}

/**
 * 扩展函数：为 View 添加多击事件监听器。
 *
 * @param clickCount 触发回调所需的点击次数.
 * @param timeWindow 点击计数的有效时间窗口.
 * @param onMultiClick 多击回调.
 */
fun View.setOnMultiClickListener(
    clickCount: Int = 6,
    timeWindow: Long = 2000,
    onMultiClick: () -> Unit
) {
    // With the defaults, clickCount 6 and timeWindow 2000 are handed to MultiClickListener.
    this.setOnClickListener(MultiClickListener(clickCount, timeWindow, onMultiClick))
}
