/*
 * One-shot layout listener created for each added suggestion. After the next layout it works out
 * how far the list grew and asks SuggestActivity to scroll the NestedScrollView by that amount. It
 * prefers the new row's own height. It falls back to the change in RecyclerView height against the
 * value captured before insertion, and it jumps to the bottom when neither amount is positive.
 */
package com.velroto.app.suggest

import android.view.View
import android.view.ViewTreeObserver

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

class SuggestActivityScrollToNewItemListener internal constructor(
    private val activity: SuggestActivity,
    private val layoutManager: LinearLayoutManager,
    private val position: Int,
    private val nestedScrollView: NestedScrollView,
    private val isFirstItem: Boolean,
    private val recyclerViewHeightBefore: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so it runs only once; otherwise every later layout would scroll again.
        activity.binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val targetView = layoutManager.findViewByPosition(position)
        val recyclerViewHeightAfter = activity.binding.recyclerView.height

        when {
            targetView != null && targetView.height > 0 -> {
                activity.scrollByItemHeight(nestedScrollView, targetView.height, isFirstItem)
            }

            else -> {
                // Example: a height of 600 before and 750 after gives 150.
                val addedHeight = recyclerViewHeightAfter - recyclerViewHeightBefore
                if (addedHeight > 0) {
                    activity.scrollByItemHeight(nestedScrollView, addedHeight, isFirstItem)
                } else {
                    // 无法得到新增高度时直接滚动到底部
                    nestedScrollView.post {
                        nestedScrollView.fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
        }
    }
}
