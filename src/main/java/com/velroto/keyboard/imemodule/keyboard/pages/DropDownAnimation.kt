/*
 * Supplies an item animator for the adapter library that slides each item's view down into place
 * over 300 ms at constant speed.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter4.animation.ItemAnimator

class DropDownAnimation : ItemAnimator {
    override fun animator(view: View): Animator {
        // Starts 200 pixels above the laid-out position and ends at zero offset.
        val animator = ObjectAnimator.ofFloat(view, "translationY", -200f, 0f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return animator
    }
}
