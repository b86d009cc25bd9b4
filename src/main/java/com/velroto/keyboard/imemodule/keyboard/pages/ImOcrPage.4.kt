package com.velroto.keyboard.imemodule.keyboard.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding

class ImOcrPage(
    private val binding: LayoutImMainBinding
) {
    lateinit var ocrBinding: LayoutImOcrBinding

    var isMasterExpanded = false
    private var isMasterPopupShowing = false
    
    /**
     * 动画展开风格按钮
     */
    private fun animateExpandStyleBtn(onAnimationEnd: () -> Unit) {
        // 1. 先收起弹窗
        if (isMasterPopupShowing) hideMasterPopup()

        val expandedWidth = dpToPx(112)
        val collapsedWidth = dpToPx(34)
        val iconSmallSize = dpToPx(22)
        val iconSize = dpToPx(26)

        // 2. 展开风格按钮
        ocrBinding.styleBtnCollapsed.visibility = View.GONE
        ocrBinding.styleBtn.visibility = View.VISIBLE
        ocrBinding.styleBtn.layoutParams = ocrBinding.styleBtn.layoutParams.apply { width = collapsedWidth }
        ocrBinding.styleBtnAvatar.layoutParams = ocrBinding.styleBtnAvatar.layoutParams.apply { width = iconSize; height = iconSize }
        ocrBinding.styleBtnText.alpha = 0f
        ocrBinding.styleBtnArrow.alpha = 0f

        // 3. 检测并平滑收起主按钮
        // 注意：展开时主按钮的收缩动画和风格按钮的展开是合并在一个 ValueAnimator 中的。
        val masterExpanded = ocrBinding.masterBtn.visibility == View.VISIBLE

        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { a ->
                val p = a.animatedValue as Float

                // 展开风格按钮
                val styleW = (collapsedWidth + (expandedWidth - collapsedWidth) * p).toInt()
                ocrBinding.styleBtn.layoutParams = ocrBinding.styleBtn.layoutParams.apply { width = styleW }
                val iconS = (iconSize - (iconSize - iconSmallSize) * p).toInt()
                ocrBinding.styleBtnAvatar.layoutParams = ocrBinding.styleBtnAvatar.layoutParams.apply {
                    width = iconS; height = iconS
                }
                // 后半段（p > 0.5）淡入文字和箭头
                if (p > 0.5f) {
                    val a2 = (p - 0.5f) * 2f
                    ocrBinding.styleBtnText.alpha = a2
                    ocrBinding.styleBtnArrow.alpha = a2
                } else {
                    ocrBinding.styleBtnText.alpha = 0f
                    ocrBinding.styleBtnArrow.alpha = 0f
                }

                // 同步收起主按钮
                if (masterExpanded) {
                    val masterW = ((expandedWidth) - (expandedWidth - collapsedWidth) * p).toInt()
                    ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = masterW }
                    // 前半段（p < 0.5）淡出文字和箭头
                    if (p < 0.5f) {
                        val a2 = 1f - p * 2f
                        ocrBinding.masterBtnText.alpha = a2
                        ocrBinding.masterBtnArrow.alpha = a2
                    } else {
                        ocrBinding.masterBtnText.alpha = 0f
                        ocrBinding.masterBtnArrow.alpha = 0f
                    }
                }
            }
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(a: Animator) {
                isMasterExpanded = false
                ocrBinding.styleBtnText.alpha = 1f
                ocrBinding.styleBtnArrow.alpha = 1f

                if (masterExpanded) {
                    ocrBinding.masterBtn.visibility = View.GONE
                    ocrBinding.masterBtnCollapsed.visibility = View.VISIBLE
                    ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = expandedWidth }
                    ocrBinding.masterBtnText.alpha = 1f
                    ocrBinding.masterBtnArrow.alpha = 1f
                }

                onAnimationEnd()
            }
        })

        anim.start()
    }
    
    /**
     * 动画收起主按钮
     */
    private fun animateCollapseMasterBtn() {
        val collapsedWidth = dpToPx(34)
        val expandedWidth = dpToPx(112)

        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            addUpdateListener { a ->
                val p = a.animatedValue as Float
                val masterW = (expandedWidth - ((expandedWidth - collapsedWidth) * p)).toInt()
                ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = masterW }

                if (p < 0.5f) {
                    val alpha = 1f - p * 2f
                    ocrBinding.masterBtnText.alpha = alpha
                    ocrBinding.masterBtnArrow.alpha = alpha
                } else {
                    ocrBinding.masterBtnText.alpha = 0f
                    ocrBinding.masterBtnArrow.alpha = 0f
                }
            }
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(a: Animator) {
                ocrBinding.masterBtn.visibility = View.GONE
                ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = expandedWidth }
                ocrBinding.masterBtnText.alpha = 1f
                ocrBinding.masterBtnArrow.alpha = 1f
                ocrBinding.masterBtnCollapsed.visibility = View.VISIBLE
            }
        })

        anim.start()
    }

    /**
     * 动画收起风格按钮
     */
    private fun animateCollapseStyleBtn() {
        val collapsedWidth = dpToPx(34)
        val expandedWidth = dpToPx(112)
        val iconSmallSize = dpToPx(22)
        val iconSize = dpToPx(26)

        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            addUpdateListener { a ->
                animateCollapseStyleBtnUpdate(
                    expandedWidth,
                    collapsedWidth,
                    this@ImOcrPage,
                    iconSmallSize,
                    iconSize,
                    a
                )
            }
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(a: Animator) {
                ocrBinding.styleBtn.visibility = View.GONE
                ocrBinding.styleBtn.layoutParams = ocrBinding.styleBtn.layoutParams.apply { width = expandedWidth }

                ocrBinding.styleBtnAvatar.layoutParams = ocrBinding.styleBtnAvatar.layoutParams.apply {
                    width = iconSmallSize; height = iconSmallSize
                }
                ocrBinding.styleBtnText.alpha = 1f
                ocrBinding.styleBtnArrow.alpha = 1f
                ocrBinding.styleBtnCollapsed.visibility = View.VISIBLE
            }
        })

        anim.start()
    }
}
