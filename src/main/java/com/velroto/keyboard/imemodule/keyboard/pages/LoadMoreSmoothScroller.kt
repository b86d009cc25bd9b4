/*
 * A LinearSmoothScroller for load-more that aligns the target's top with the list top and moves
 * slower than ImmediateSmoothScroller.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 加载更多时的平滑滚动器
 * 滚动速度较慢
 */
class LoadMoreSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // At 480 dpi, 250/480 ≈ 0.52 ms per pixel, so a 1000-pixel scroll takes about 520 ms.
        return 250f / displayMetrics.densityDpi
    }

    // 设置对齐方式为顶部
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
