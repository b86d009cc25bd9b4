/*
 * A view that draws nothing and forwards touches to onMosaicTouch, passing the coordinates in its
 * own space and the action code. DOWN, MOVE and UP are consumed even when no callback is set, so
 * the rest of a gesture keeps arriving. Other actions, such as CANCEL, go to the default View
 * handling and trigger no callback. brushRadius returns the fixed value 17.
 */
package com.velroto.app.longshot.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 马赛克覆盖层 View
 * - 用于接收触摸事件并触发马赛克绘制
 * - 自身不绘制任何内容，由上层调用者处理
 */
class MosaicOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 触摸回调（x, y, action）
    var onMosaicTouch: ((Float, Float, Int) -> Unit)? = null

    // 画笔半径
    val brushRadius: Float
        get() = BRUSH_RADIUS
    /**
     * The switch uses event.action rather than the masked action, so codes from a second finger
     * fall through to the default branch.
     */
    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        when (event.action) {
            android.view.MotionEvent.ACTION_DOWN,
            android.view.MotionEvent.ACTION_MOVE -> {
                // 只在触摸时回调，具体绘制由调用方完成
                onMosaicTouch?.invoke(event.x, event.y, event.action)
                return true
            }
            android.view.MotionEvent.ACTION_UP -> {
                onMosaicTouch?.invoke(event.x, event.y, event.action)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "MosaicOverlayView"
        private const val BRUSH_RADIUS = 17f
    }
}
