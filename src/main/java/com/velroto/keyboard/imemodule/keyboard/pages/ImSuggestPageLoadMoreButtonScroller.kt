package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 立刻滑动到加载更多按钮的位置
 */
class ImSuggestPageLoadMoreButtonScroller internal constructor(context: Context) : LinearSmoothScroller(context) {

    // 按屏幕密度计算每像素的滑动耗时
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 150f / displayMetrics.densityDpi
    }

    /**
     * 最终的位置，是否和手机顶部在同一个Y轴
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
