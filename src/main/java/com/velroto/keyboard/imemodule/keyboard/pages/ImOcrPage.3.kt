package com.velroto.keyboard.imemodule.keyboard.pages

import android.animation.ValueAnimator
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.velroto.keyboard.databinding.LayoutImOcrBinding

class ImOcrPage {
    private lateinit var ocrBinding: LayoutImOcrBinding
    private val uiHandler = Handler(Looper.getMainLooper())

    private var isMasterExpanded = false
    private var isStylePopupShowing = false

    companion object {
        private const val ANIM_DURATION_MS = 200L
    }

    fun blurView(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val blurAmountX = 12f
            val blurAmountY = 12f
            val blurEffect = RenderEffect.createBlurEffect(blurAmountX, blurAmountY, Shader.TileMode.CLAMP)
            view.setRenderEffect(blurEffect)
        }
    }

    private fun toastWaitTip() {
        ocrBinding.popWaitTip.visibility = View.VISIBLE
        uiHandler.postDelayed({
            ocrBinding.popWaitTip.visibility = View.GONE
        }, 2000L)
    }

    private fun hideDialog() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            ocrBinding.mainLayout.setRenderEffect(null)
        ocrBinding.dialogProMasterTip.visibility = View.GONE
        ocrBinding.dialogMasterRecognition.visibility = View.GONE
        ocrBinding.dialogMasterTip.visibility = View.GONE
        ocrBinding.dialogPointTip.visibility = View.GONE
        ocrBinding.dialogStyleChange.visibility = View.GONE
        ocrBinding.dialogBg.visibility = View.GONE
    }

    private fun showStyleChangeDialog() {
        ocrBinding.dialogBg.visibility = View.VISIBLE
        ocrBinding.dialogStyleChange.visibility = View.VISIBLE
        blurView(ocrBinding.mainLayout)
    }

    private fun toggleExpandedState(expand: Boolean) {
        if (isMasterExpanded == expand) return
        
        isMasterExpanded = expand
        
        if (expand) {
            ocrBinding.masterBtn.visibility = View.VISIBLE
            ocrBinding.masterBtnCollapsed.visibility = View.GONE
            ocrBinding.styleBtn.visibility = View.GONE
            ocrBinding.styleBtnCollapsed.visibility = View.VISIBLE
        } else {
            ocrBinding.masterBtn.visibility = View.GONE
            ocrBinding.masterBtnCollapsed.visibility = View.VISIBLE
            ocrBinding.styleBtn.visibility = View.VISIBLE
            ocrBinding.styleBtnCollapsed.visibility = View.GONE
        }
        
        hideMasterPopup()
        hideStylePopup()
    }

    // Widens the master button and fades its label in, while the style button (if shown) shrinks.
    private fun animateExpandMasterBtn(onComplete: () -> Unit) {
        if (isStylePopupShowing) {
            hideStylePopup()
        }

        val expandedStartWidthPx = dpToPx(112)
        val targetExpandedWidthPx = dpToPx(34)
        val lbRadiusPx = dpToPx(22)
        val lbAvatarTargetSizePx = dpToPx(26)

        ocrBinding.masterBtnCollapsed.visibility = View.GONE
        ocrBinding.masterBtn.visibility = View.VISIBLE

        val masterParams = ocrBinding.masterBtn.layoutParams
        masterParams.width = targetExpandedWidthPx
        ocrBinding.masterBtn.layoutParams = masterParams
        
        ocrBinding.masterBtnText.alpha = 0f
        ocrBinding.masterBtnArrow.alpha = 0f

        val hasStyleBtn = ocrBinding.styleBtn.visibility == View.VISIBLE
        
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIM_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                val masterWidth = (targetExpandedWidthPx + (expandedStartWidthPx - targetExpandedWidthPx) * value).toInt()
                val frameMasterParams = ocrBinding.masterBtn.layoutParams
                frameMasterParams.width = masterWidth
                ocrBinding.masterBtn.layoutParams = frameMasterParams

                if (value > 0.5f) {
                    val textProgress = (value - 0.5f) * 2f
                    ocrBinding.masterBtnText.alpha = textProgress
                    ocrBinding.masterBtnArrow.alpha = textProgress
                } else {
                    ocrBinding.masterBtnText.alpha = 0f
                    ocrBinding.masterBtnArrow.alpha = 0f
                }

                if (hasStyleBtn) {
                    val styleWidth = (expandedStartWidthPx - (expandedStartWidthPx - targetExpandedWidthPx) * value).toInt()
                    val styleParams = ocrBinding.styleBtn.layoutParams
                    styleParams.width = styleWidth
                    ocrBinding.styleBtn.layoutParams = styleParams

                    if (value < 0.5f) {
                        val styleTextAlpha = 1f - (value * 2f)
                        ocrBinding.styleBtnText.alpha = styleTextAlpha
                        ocrBinding.styleBtnArrow.alpha = styleTextAlpha
                    } else {
                        ocrBinding.styleBtnText.alpha = 0f
                        ocrBinding.styleBtnArrow.alpha = 0f
                    }

                    val avatarSize = (lbRadiusPx + (lbAvatarTargetSizePx - lbRadiusPx) * value).toInt()
                    val avatarParams = ocrBinding.styleBtnAvatar.layoutParams
                    avatarParams.width = avatarSize
                    avatarParams.height = avatarSize
                    ocrBinding.styleBtnAvatar.layoutParams = avatarParams
                }
            }
            addListener(
                ImOcrPageAnimateExpandMasterBtnClosure1x2(
                    this@ImOcrPage,
                    hasStyleBtn,
                    expandedStartWidthPx,
                    lbRadiusPx,
                    onComplete
                )
            )
        }
        animator.start()
    }

}
