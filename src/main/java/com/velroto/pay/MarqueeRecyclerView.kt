package com.velroto.pay

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 自动滚动的跑马灯列表，每一帧按 speed 像素沿布局方向滚动
 */
class MarqueeRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // 每一帧滚动的像素
    var speed = 1
    private var autoRun = false
    private var running = false

    private val scrollTask = object : Runnable {
        override fun run() {
            if (!running) return
            if (layoutManager?.canScrollVertically() == true) scrollBy(0, speed) else scrollBy(speed, 0)
            postDelayed(this, FRAME_DELAY)
        }
    }

    fun setAutoRun(autoRun: Boolean) {
        this.autoRun = autoRun
    }

    // 开始自动滚动
    fun start() {
        if (!autoRun || running) return
        running = true
        postDelayed(scrollTask, FRAME_DELAY)
    }

    // 停止自动滚动
    fun stop() {
        running = false
        removeCallbacks(scrollTask)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_DELAY = 16L
    }
}
