/*
 * Animation step for smoothScrollBy. While the Scroller is still running, it moves the
 * NestedScrollView to the current offset and reposts itself on loadingHandler. When the animation
 * is done, it clears the activity's scroller and runnable fields.
 */
package com.velroto.app.suggest

import android.widget.Scroller

import androidx.core.widget.NestedScrollView

class SuggestActivitySmoothScrollStep internal constructor(
    private val scroller: Scroller,
    private val scrollView: NestedScrollView,
    private val activity: SuggestActivity
) : Runnable {
    override fun run() {
        if (scroller.computeScrollOffset()) {
            scrollView.scrollTo(scroller.currX, scroller.currY)
            // post 自身，继续滚动
            activity.loadingHandler.post(this)
        } else {
            activity.currentScroller = null
            activity.scrollRunnable = null
        }
    }
}
