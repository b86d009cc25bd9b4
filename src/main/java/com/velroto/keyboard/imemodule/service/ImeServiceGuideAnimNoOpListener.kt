package com.velroto.keyboard.imemodule.service

import android.animation.Animator
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation

class ImeServiceGuideAnimNoOpListener internal constructor() : BaseKeyframeAnimation.AnimationListener, Animator.AnimatorListener {
    override fun onValueChanged() = Unit
    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
