package com.velroto.app.suggest

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.smoothScrollToCenter(position: Int) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            return boxCenter - viewCenter
        }
    }.apply {
        targetPosition = position
    }
    layoutManager?.startSmoothScroll(smoothScroller)
}

internal fun RecyclerView.scrollToCenterPositionImmediate(position: Int) {
    val lm = layoutManager as? LinearLayoutManager ?: return
    val recyclerSize = if (lm.orientation == LinearLayoutManager.HORIZONTAL) {
        width
    } else {
        height
    }

    // 当前 item 的尺寸
    val itemView = lm.findViewByPosition(position)
    val itemSize = if (itemView != null) {
        if (lm.orientation == LinearLayoutManager.HORIZONTAL) itemView.width else itemView.height
    } else null

    // 计算居中偏移
    val offset = if (itemSize != null && recyclerSize > 0) {
        (recyclerSize - itemSize) / 2
    } else {
        recyclerSize / 2
    }

    // 立即滚动到居中
    lm.scrollToPositionWithOffset(position, offset)
}
