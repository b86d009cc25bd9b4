/*
 * Receives callbacks from both Android property animators and Lottie keyframe animations through
 * one class; every callback body is empty, so registering it reacts to no animation event.
 */
package com.velroto.guide

import android.animation.Animator
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation

class GuideStartActivityFinishAnimListener internal constructor() : BaseKeyframeAnimation.AnimationListener,Animator.AnimatorListener{
    override fun onValueChanged() {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
