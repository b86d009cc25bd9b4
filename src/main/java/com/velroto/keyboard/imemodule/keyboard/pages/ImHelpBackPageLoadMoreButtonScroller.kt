package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

class ImHelpBackPageLoadMoreButtonScroller internal constructor(
    context: Context,
) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val mmPerScreen = 150f // Adjust this value to control scrolling speed
        val densityDpi = displayMetrics.densityDpi
        return mmPerScreen / densityDpi
    }

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
