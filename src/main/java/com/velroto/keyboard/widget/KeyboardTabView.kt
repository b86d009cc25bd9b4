/*
 * Rebuilds the sliding tab strip from caller-supplied views: it clears the container, recounts
 * tabs, adds each view in tabs with its title, then restyles.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.flyco.tablayout.SlidingTabLayout

class KeyboardTabView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null):SlidingTabLayout(context, attributeSet) {

    var tabs:List<View>? = null

    override fun notifyDataSetChanged() {
        mTabsContainer.removeAllViews()
        if (mTitles == null) mTitles = ArrayList()
        mTabCount = if (mViewPager != null) {
            mViewPager.adapter!!.count
        } else {
            mTitles!!.size
        }
        // tabs must be no longer than mTitles, since each view reads the title at its own index.
        tabs?.forEachIndexed { index, view ->
            addTab(index, mTitles!![index], view)
        }
        updateTabStyles()
    }

}
