/*
 * A LinearSmoothScroller that aligns the target's top with the list top and scrolls faster than
 * LoadMoreSmoothScroller.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 平滑滚动到指定位置
 * 自定义滚动速度
 */
class ImmediateSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel: at 480 dpi, 150/480 ≈ 0.31 ms, so a 1000-pixel scroll takes
        // about 310 ms.
        return 150f / displayMetrics.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START // 目标视图对齐到顶部
    }
}
