/*
 * Defines a dialog that cancels itself on a touch outside its decor view, judged from raw
 * coordinates rather than a touch-slop margin. setCancelable mirrors its flag into mCancelable,
 * which onTouchEvent checks before calling isOutSide and cancel.
 */
package com.velroto.widget

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View

class NoSlopDialog constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {
    /**
     * Mirrors the last value passed to setCancelable and starts as true.
     */
    private var mCancelable = true

    /**
     * 处理触摸事件，确定是否应该关闭对话框。
     *
     * @param event 触摸事件对象，包含触摸的位置信息等。
     * @return 如果事件被消耗，则返回true，否则返回false。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 获取当前对话框窗口的装饰视图，如果dialog没有关联的window则返回false。
        val window = window ?: return false
        val decorView: View = window.decorView
        // 检查触摸点是否在窗口外，如果是，则取消对话框。
        if (mCancelable && isShowing && isOutSide(event, decorView)) {
            // Returning true marks the event as consumed once the dialog has been cancelled.
            cancel()
            return true
        }
        return false
    }

    /**
     * 检查触摸点是否在给定视图之外。
     *
     * @param event 触摸事件对象，包含触摸的位置信息等。
     * @param decorView 装饰视图，即dialog关联的窗口的主要视图。
     * @return 如果触摸点在给定视图之外，则返回true，否则返回false。
     */
    private fun isOutSide(event: MotionEvent, decorView: View): Boolean {
        // Coordinates are relative to the decor view and are truncated to integers. A value of 0
        // or less counts as outside, and so does a value greater than the width or height: with a
        // width of 400, x = 401 is outside and x = 400 is inside.
        val x = event.x.toInt()
        val y = event.y.toInt()
        // 坐标不大于0，或大于给定视图的宽度或高度，则认为触摸点在视图之外。
        return if (x > 0 && y > 0) {
            x > decorView.width || y > decorView.height
        } else {
            true
        }
    }

    /**
     * The super call keeps Dialog's own behaviour, and the mirrored flag enables or disables the
     * outside check in onTouchEvent.
     */
    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        mCancelable = flag
    }
}
