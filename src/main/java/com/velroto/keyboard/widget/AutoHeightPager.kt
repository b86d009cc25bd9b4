/*
 * Lets a pager adapter return the view shown at a given page position.
 */
package com.velroto.keyboard.widget

import android.view.View

interface AutoHeightPager {
    fun getView(position: Int): View
}
