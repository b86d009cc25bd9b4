/*
 * Shows one child view at a time. showView attaches the view, taking it from any other parent
 * first, and makes it visible. It sets the previously shown view to GONE and tracks the shown view
 * in mLastContainer.
 */
package com.velroto.keyboard.imemodule.keyboard.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class InputViewParent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {

    private var mLastContainer: View? = null

    fun showView(child: View?) {
        if (child == null) {
            return
        }
        val baseCandidateContainer = child as? InputBaseContainer
        baseCandidateContainer?.updateStates()
        if (child.parent == null) {
            super.addView(child)
        } else if (child.parent != this) {
            (child.parent as ViewGroup).removeView(child)
            super.addView(child)
        }
        // Showing the current view again stops here, after updateStates, so the view is never
        // hidden as its own predecessor.
        if (child == mLastContainer) {
            return
        }
        child.visibility = View.VISIBLE
        child.requestLayout()
        mLastContainer?.let { hideView(it) }
        mLastContainer = child
    }

    private fun hideView(child: View) {
        child.visibility = View.GONE
    }
}
