package com.velroto.pay

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 首尾相接、可无限循环滚动的线性布局管理器（横向或纵向）
 */
class LooperLayoutManager : RecyclerView.LayoutManager() {

    private var looperEnable = true
    private var scrollVertical = false

    fun setLooperEnable(looperEnable: Boolean) {
        this.looperEnable = looperEnable
    }

    fun setScrollVertical(scrollVertical: Boolean) {
        this.scrollVertical = scrollVertical
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally(): Boolean = !scrollVertical

    override fun canScrollVertically(): Boolean = scrollVertical

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.isPreLayout) return
        detachAndScrapAttachedViews(recycler)
        // 从头依次摆放，直到填满可见区域
        var offset = startLimit()
        for (position in 0 until itemCount) {
            if (offset >= endLimit()) break
            offset = addAt(recycler, position, offset, -1)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int =
        scrollBy(dx, recycler)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int =
        scrollBy(dy, recycler)

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        if (childCount == 0 || delta == 0) return 0
        val consumed = fill(delta, recycler)
        if (scrollVertical) offsetChildrenVertical(-consumed) else offsetChildrenHorizontal(-consumed)
        recycleOutside(recycler)
        return consumed
    }

    // 在滚动方向上补齐即将进入可见区域的条目，开启循环时末尾接回第一条（开头接回最后一条）
    private fun fill(delta: Int, recycler: RecyclerView.Recycler): Int {
        if (delta > 0) {
            while (true) {
                val last = getChildAt(childCount - 1)!!
                val lastEnd = end(last)
                if (lastEnd - delta >= endLimit()) return delta
                var next = getPosition(last) + 1
                if (next >= itemCount) {
                    if (!looperEnable) return maxOf(0, minOf(delta, lastEnd - endLimit()))
                    next = 0
                }
                if (addAt(recycler, next, lastEnd, -1) == lastEnd) return delta
            }
        } else {
            while (true) {
                val first = getChildAt(0)!!
                val firstStart = start(first)
                if (firstStart - delta <= startLimit()) return delta
                var previous = getPosition(first) - 1
                if (previous < 0) {
                    if (!looperEnable) return minOf(0, maxOf(delta, firstStart - startLimit()))
                    previous = itemCount - 1
                }
                if (addAt(recycler, previous, firstStart, 0) == firstStart) return delta
            }
        }
    }

    // 摆放一个条目：index 为 -1 时接在 offset 之后，为 0 时放在 offset 之前；返回新的边界
    private fun addAt(recycler: RecyclerView.Recycler, position: Int, offset: Int, index: Int): Int {
        val view = recycler.getViewForPosition(position)
        addView(view, index)
        measureChildWithMargins(view, 0, 0)
        val size = if (scrollVertical) getDecoratedMeasuredHeight(view) else getDecoratedMeasuredWidth(view)
        val begin = if (index == 0) offset - size else offset
        if (scrollVertical) {
            layoutDecorated(view, paddingLeft, begin, paddingLeft + getDecoratedMeasuredWidth(view), begin + size)
        } else {
            layoutDecorated(view, begin, paddingTop, begin + size, paddingTop + getDecoratedMeasuredHeight(view))
        }
        return if (index == 0) begin else begin + size
    }

    // 回收完全滚出可见区域的条目
    private fun recycleOutside(recycler: RecyclerView.Recycler) {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            if (end(child) < startLimit() || start(child) > endLimit()) removeAndRecycleView(child, recycler)
        }
    }

    private fun start(view: View) = if (scrollVertical) getDecoratedTop(view) else getDecoratedLeft(view)

    private fun end(view: View) = if (scrollVertical) getDecoratedBottom(view) else getDecoratedRight(view)

    private fun startLimit() = if (scrollVertical) paddingTop else paddingLeft

    private fun endLimit() = if (scrollVertical) height - paddingBottom else width - paddingRight
}
