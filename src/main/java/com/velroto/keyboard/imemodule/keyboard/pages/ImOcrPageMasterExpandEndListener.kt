package com.velroto.keyboard.imemodule.keyboard.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 展开动画监听器
 */
class ImOcrPageMasterExpandEndListener internal constructor(
    private val page: ImOcrPage,
    private val isStyleExpanded: Boolean,
    private val targetWidth: Int,
    private val styleIconSmallSize: Int,
    private val animationEndCallback: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        page.isMasterExpanded = true
        // 恢复主按钮文字和箭头透明度
        page.ocrBinding.masterBtnText.alpha = 1f
        page.ocrBinding.masterBtnArrow.alpha = 1f
        if (isStyleExpanded) {
            // 样式按钮：切换到 Collapsed 版本
            page.ocrBinding.styleBtn.visibility = View.GONE
            page.ocrBinding.styleBtnCollapsed.visibility = View.VISIBLE
            // 设置 styleBtn 的宽度为目标宽度
            val styleCollapLp = page.ocrBinding.styleBtn.layoutParams
            styleCollapLp.width = targetWidth
            page.ocrBinding.styleBtn.layoutParams = styleCollapLp
            // 设置样式图标尺寸
            val styleAvatarLp = page.ocrBinding.styleBtnAvatar.layoutParams
            styleAvatarLp.width = styleIconSmallSize
            styleAvatarLp.height = styleIconSmallSize
            page.ocrBinding.styleBtnAvatar.layoutParams = styleAvatarLp
            // 样式按钮文字和箭头透明度恢复
            page.ocrBinding.styleBtnText.alpha = 1f
            page.ocrBinding.styleBtnArrow.alpha = 1f
        } else {
            // 显示样式折叠按钮
            page.ocrBinding.styleBtnCollapsed.visibility = View.VISIBLE
        }
        animationEndCallback()
    }
}
