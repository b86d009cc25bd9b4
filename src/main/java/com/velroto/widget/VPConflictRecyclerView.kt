/*
 * Provides a RecyclerView that decides, gesture by gesture, whether an enclosing ViewPager2 may
 * take the touch stream. It finds the nearest ViewPager2 ancestor after inflation and again on
 * attach. On down it blocks interception, on move it keeps blocking only while the list can still
 * scroll along the dominant axis, and on up or cancel it releases the pager.
 */
package com.velroto.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 解决与viewPager2嵌套的滑动冲突
 */
class VPConflictRecyclerView @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * These hold the down position; every move is compared with it rather than with the previous
     * move.
     */
    private var startX = 0
    private var startY = 0

    /**
     * This stays null when no ViewPager2 ancestor exists, and then every call on it is skipped.
     */
    private var targetParent : ViewPager2? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        val parentTemp = parent
        if (parentTemp is View) {
            getVPParent(parentTemp as View)
        }
    }

    /**
     * The parent chain may differ once attached, so the search is repeated here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parentTemp = parent
        if (parentTemp is View) {
            getVPParent(parentTemp)
        }
    }

    // 向上递归查找最近的ViewPager2
    private fun getVPParent(parentNode: View) {
        // The recursion stops at the first ViewPager2, or when a parent is not a View, such as the
        // root of the hierarchy.
        if (parentNode is ViewPager2) {
            targetParent = parentNode;
        } else {
            if (parentNode.parent is View) {
                getVPParent(parentNode.parent as View)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean{
        return when(ev.action){
            MotionEvent.ACTION_DOWN->{
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                // Blocking first ensures the pager cannot intercept the move events before the
                // direction is known.
                targetParent?.requestDisallowInterceptTouchEvent(true)
                super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE->{
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                // For example, a start at x=100 and a move to x=40 is a leftward swipe, giving
                // direction 60. The pager stays blocked only while the list can scroll that way;
                // at the edge it gets false and may take over the swipe.
                if (abs(endX - startX) > abs(endY - startY)) {
                    targetParent?.requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX))
                }else{
                    targetParent?.requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY))
                }
                super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL ->{
                // This releases the block so the next gesture starts with the pager free to
                // intercept.
                targetParent?.requestDisallowInterceptTouchEvent(false)
                super.dispatchTouchEvent(ev)
            }
            else->super.dispatchTouchEvent(ev)
        }
    }
}
