/*
 * Extension functions that animate views: shadow pulses on ShadowView, padding pulses on
 * ImageView, a breathing effect, a background blur and a horizontal shake. Each animation uses
 * update listeners that map a 0..1 fraction to shadow radius, alpha, scale or padding. Looping
 * animators are stored in the view's tag so that finishAnimation and stopShakeAnim can find and
 * cancel them later. Each start overwrites whatever the tag held, so only the animator started
 * last can be reached that way. Blur uses RenderEffect on API 31+ and Blurry below that, and
 * hideBlurView undoes whichever path applied.
 */
package com.velroto.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import jp.wasabeef.blurry.Blurry

/**
 * 启动按钮普通态动画，结束后回调 callback
 */
fun ShadowView.startBtnNormalAnim(
    baseColor: Int = Color.parseColor("#9E7CFF"),
    callback: () -> Unit,
) {
    val animator1 = ObjectAnimator.ofFloat(0f, 1f)
    animator1.addUpdateListener { val temp = it.animatedValue as Float
        // Grows the shadow. At temp 0.5 the radius is 4 + 8 = 12 and alpha is 0.6, ending at 20
        // and 0.8.
        val shadowR = (4f + 16f * temp).toInt()
        val alpha = 0.4f + 0.4f * temp
        updateStyle(shadowR, ShadowView.getColorWithAlpha(alpha, baseColor))
    }

    val animator2 = ObjectAnimator.ofFloat(0f, 1f)
    animator2.addUpdateListener { val temp = it.animatedValue as Float
        // Mirrors animator1 back from radius 20 and alpha 0.8 to 4 and 0.4, so the pulse ends
        // where it began.
        val shadowR = (20f - 16f * temp).toInt()
        val alpha = 0.8f - 0.4f * temp
        updateStyle(shadowR, ShadowView.getColorWithAlpha(alpha, baseColor))
    }
    animator2.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            callback()
        }
    })
    // Chaining through onAnimationEnd makes the two 200 ms halves run back to back. The callback
    // fires only after both halves, about 400 ms in total.
    animator1.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animator2.start()
        }
    })
    animator2.duration = 200
    animator2.interpolator = DecelerateInterpolator()
    animator1.duration = 200
    animator1.interpolator = DecelerateInterpolator()
    animator1.start()
}

/**
 * 启动按钮循环动画（支持叠加缩放）
 * @param scaleTarget 目标缩放值（默认1.0f，即不缩放）
 */
fun ShadowView.startBtnLoopAnim(
    baseColor: Int = Color.parseColor("#9E7CFF"),
    endBlur: Float = 30f,
    animatedBlur: Float = 26f,
    duration: Long = 700,
    scaleTarget: Float = 1.0f,
    callback: () -> Unit,
) {
    val animator1 = ObjectAnimator.ofFloat(0f, 1f)
    val animator2 = ObjectAnimator.ofFloat(0f, 1f)

    // For example, scaleTarget 1.1 gives a delta of 0.1. Scaling then runs 1.0 to 1.1 in animator1
    // and 1.1 back to 1.0 in animator2. A delta of 0 skips the scale writes entirely.
    val scaleDelta = scaleTarget - 1.0f  // 缩放增量

    animator2.addUpdateListener { val temp = it.animatedValue as Float
        // With the defaults this goes from radius 30 down to 4 while alpha falls from 0.85 to
        // 0.45.
        val shadowR = (endBlur - animatedBlur * temp).toInt()
        val alpha = 0.85f - 0.4f * temp
        updateStyle(shadowR, ShadowView.getColorWithAlpha(alpha, baseColor))
        if (scaleDelta != 0f) { val value = scaleTarget - scaleDelta * temp
            scaleX = value
            scaleY = value
        }
    }

    animator1.addUpdateListener { val temp = it.animatedValue as Float
        // With the defaults this goes from radius 4 up to 4 + 26 = 30 while alpha rises from 0.45
        // to 0.85.
        val shadowR = (4f + animatedBlur * temp).toInt()
        val alpha = 0.45f + 0.4f * temp
        updateStyle(shadowR, ShadowView.getColorWithAlpha(alpha, baseColor))

        if (scaleDelta != 0f) {// 缩放变化（从1.0到缩放目标）
            val value = 1f + scaleDelta * temp
            scaleX = value
            scaleY = value
        }
    }

    animator2.duration = duration
    animator2.repeatCount = 2000  // 重复2000次
    animator2.interpolator = DecelerateInterpolator()
    animator1.repeatMode = ValueAnimator.REVERSE
    animator1.duration = duration
    animator1.repeatCount = 2000  // 重复2000次
    animator1.repeatMode = ValueAnimator.REVERSE
    animator1.interpolator = DecelerateInterpolator()

    val animatorSet = AnimatorSet()
    // playSequentially starts animator2 only after animator1 has finished all of its repeats.
    animatorSet.playSequentially(animator1, animator2)
    animatorSet.start()

    // 使用tag来管理动画，便于后续停止
    tag = animatorSet
}

fun ImageView.startBtnLoopAnim(
    baseColor: Int = Color.parseColor("#9E7CFF"),
    callback: () -> Unit,
) {
    val animator1 = ObjectAnimator.ofFloat(0f, 1f)
    val animator2 = ObjectAnimator.ofFloat(0f, 1f)
    val basePadding = 20
    val diff = 16
    animator2.addUpdateListener { val temp = it.animatedValue as Float
        val padding = (basePadding - diff * temp).toInt()
        setPadding(padding,padding, padding, padding)
        // Padding affects measurement, so a layout pass is requested as well as a redraw.
        requestLayout()
        invalidate()
    }

    animator1.addUpdateListener { val temp = it.animatedValue as Float
        // Goes from padding 4 up to 20. animator2 then goes from 20 down to 4.
        val padding = (basePadding - diff + diff * temp).toInt()
        setPadding(padding,padding, padding, padding)
        requestLayout()
        invalidate()
    }

    animator2.duration = 700
    animator2.repeatCount = 2000  // 重复2000次
    animator2.interpolator = DecelerateInterpolator()
    animator1.repeatMode = ValueAnimator.REVERSE
    animator1.duration = 700
    animator1.repeatCount = 2000  // 重复2000次
    animator1.repeatMode = ValueAnimator.REVERSE
    animator1.interpolator = DecelerateInterpolator()

    val animatorSet = AnimatorSet()
    animatorSet.playSequentially(animator1, animator2)
    animatorSet.start()
    // 使用tag来管理动画，便于后续停止
    tag = animatorSet
}

/**
 * 清除所有动画（循环动画和普通动画）
 */
fun ShadowView.finishAnimation() {
    val tagObj = tag
    // Only an Animator stored in the tag is cancelled. Any other tag value is left as it is.
    if (tagObj is Animator) {
        tagObj.cancel()
    }
    // clearAnimation stops a view Animation, which is separate from the Animator objects above.
    clearAnimation()
}

/**
 * 启动按钮呼吸动画（持续循环，阴影透明度和半径往复变化）
 * @param baseColor 阴影基础颜色
 * @param minAlpha 最小透明度（0-1）
 * @param maxAlpha 最大透明度（0-1）
 * @param minShadowRadius 最小阴影半径（dp）
 * @param maxShadowRadius 最大阴影半径（dp）
 * @param duration 单次呼吸周期时长（ms）
 * @param scaleTarget 缩放目标（可选，传1.0f表示不缩放）
 */
fun ShadowView.startBreathingAnim(
    baseColor: Int = Color.parseColor("#7C4CF3"),
    minAlpha: Float = 0.3f,
    maxAlpha: Float = 0.9f,
    minShadowRadius: Float = 3f,
    maxShadowRadius: Float = 8f,
    duration: Long = 1500,
    scaleTarget: Float = 1.05f,
    syncScaleView: View? = null,
    syncScaleTarget: Float? = null,
    callback: () -> Unit = {},
) {
    val scaleDelta = scaleTarget - 1.0f
    // A null syncScaleTarget falls back to scaleTarget, so the synced view scales in step with
    // this one.
    val syncScaleDelta = (syncScaleTarget ?: scaleTarget) - 1.0f
    val alphaRange = maxAlpha - minAlpha
    val radiusRange = maxShadowRadius - minShadowRadius
    val density = resources.displayMetrics.density

    // Keyframes 0 → 1 → 0 make each cycle return to its start. An infinite restart therefore loops
    // with no jump.
    val breathAnim = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
        this.duration = duration
        repeatCount = ValueAnimator.INFINITE
        interpolator = DecelerateInterpolator()
        addUpdateListener { val temp = it.animatedValue as Float
            // At temp 0.5 with the defaults, alpha is 0.3 + 0.3 = 0.6.
            val alpha = minAlpha + alphaRange * temp
            // Radii are in dp, so they are converted to pixels. With density 3 at the peak, 8 × 3
            // gives 24 px.
            val shadowR = ((minShadowRadius + radiusRange * temp) * density).toInt()
            updateShadowForAnim(
                ShadowView.getColorWithAlpha(alpha, baseColor),
                shadowR
            )
            if (scaleDelta != 0f) {
                val scaleValue = 1f + scaleDelta * temp
                scaleX = scaleValue
                scaleY = scaleValue
            }
            if (syncScaleView != null && syncScaleDelta != 0f) {
                val scaleValue = 1f + syncScaleDelta * temp
                syncScaleView.scaleX = scaleValue
                syncScaleView.scaleY = scaleValue
            }
        }
    }
    breathAnim.start()
    // Storing the animator in the tag replaces any previous tag value on this view.
    tag = breathAnim
}

/**
 * 模糊背景
 * Android 12+ 使用原生 RenderEffect 模糊实现，
 * Android 11 及以下使用 Blurry 库实现（此时接收者必须是 ViewGroup）
 * @param radius 模糊半径
 */
fun View.blurView(
    radius: Float = 12f,
) {
    // RenderEffect blurs this view's own rendering and needs API 31 (S).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Android 12+ 使用原生 RenderEffect 模糊
        Log.d("blurView", "RenderEffect")
        setRenderEffect(
            RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
        )
    } else {
        // Android 11 及以下使用 Blurry 库
        Log.d("blurView", "Blurry")
        // post defers the blur to a later pass of the UI message queue, after pending layout. The
        // Blurry path uses its own fixed radius and sampling, not the radius argument.
        post {
            Blurry.with(context)
                .radius(35)
                .sampling(2)
                .onto(this as ViewGroup)

        }
    }
}
fun View.hideBlurView() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setRenderEffect(null)
    } else {
        // Below API 31 the view must be a ViewGroup; otherwise the cast throws.
        Blurry.delete(this as ViewGroup)
    }
}

/**
 * 图标晃动动画
 * 水平左右微晃，持续循环
 * @param duration 单次晃动周期（ms）
 */
fun View.startShakeAnim(duration: Long = 1500) {
    // The ten values are spread evenly over the duration. With 1500 ms, each of the nine segments
    // lasts about 167 ms, and the swing shrinks from 10 to 6 to 3.
    val shakeAnim = ObjectAnimator.ofFloat(
        this,
        "translationX",
        0f, 10f, -10f, 10f, -10f,
        6f, -6f, 3f, -3f, 0f
    ).apply {
        this.duration = duration
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }
    shakeAnim.start()
    // stopShakeAnim reads the animator back from the tag.
    tag = shakeAnim
}

/**
 * 停止图标晃动动画，并重置位移
 */
fun View.stopShakeAnim() {
    (tag as? ObjectAnimator)?.cancel()
    // Cancelling leaves translationX wherever the animator stopped, so it is reset to 0 here.
    translationX = 0f
}
