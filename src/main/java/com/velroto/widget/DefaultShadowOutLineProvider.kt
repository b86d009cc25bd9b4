/*
 * Supplies a view outline shaped as a rounded rectangle, taken from the view's background bounds,
 * shifted by offsetX/offsetY and rounded with the fixed cornerRadius.
 */
package com.velroto.widget

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class DefaultShadowOutLineProvider
constructor(val cornerRadius: Float = 0F, var offsetX: Int = 0, var offsetY: Int = 0) :
    ViewOutlineProvider() {
    // Reused on every getOutline call rather than allocated each time.
    private val rect = Rect()

    override fun getOutline(view: View?, outline: Outline?) {
        view?.background?.copyBounds(rect)
        rect.offset(this.offsetX, this.offsetY)
        outline?.setRoundRect(this.rect, this.cornerRadius)
    }

}
