/*
 * A ViewPager whose swiping can be switched off. When isScrollEnable is false, both touch handling
 * and interception return false, so touches are left to child views and parents and the pager does
 * not page.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class AutoHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var isScrolling = false
    private var currentHeight = 0
    private var lastWidthMeasureSpec = 0

    private var lastPosition = 0

    /**
     * Read on every touch event, so it can be changed at any time.
     */
    var isScrollEnable = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (isScrollEnable) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isScrollEnable) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

}
