/*
 * Maps animation progress to itself, so animated values change at constant speed.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.animation.Interpolator

/**
 * 无缓动的匀速插值器。
 */
class UniformSpeedInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        // 线性插值，即速度恒定
        return input
    }
}
