/*
 * A container with one HandwritingKeyboard for the layout that mSkbValue selects through
 * KeyboardLoaderUtil, painted with the active theme's barColor. On the first call, updateSkbLayout
 * builds the keyboard view and routes its key events to inputView. Each call then sets the loaded
 * soft keyboard and invalidates. Theme updates arrive through a listener held only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
package com.velroto.keyboard.imemodule.keyboard.container

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.HandwritingKeyboard
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil

class NumberZhContainer(
    context: Context,
    inputView: InputView,
    private var mSkbValue: Int = 0
) : InputBaseContainer(context, inputView) {

    private val themeListener = ThemeManager.OnThemeChangeListener { applyTheme(it) }

    init {
        applyTheme(ThemeManager.getActiveTheme())
    }

    override fun updateSkbLayout() {
        if (mMajorView == null) {
            mMajorView = HandwritingKeyboard(context)
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            addView(mMajorView, params)
            mMajorView!!.setResponseKeyEvent(inputView)
        }
        val softKeyboard = KeyboardLoaderUtil.getInstance()
            .getSoftKeyboard(mSkbValue)
        mMajorView!!.setSoftKeyboard(softKeyboard)
        mMajorView!!.invalidate()
    }

    private fun applyTheme(theme: Theme) {
        setBackgroundColor(theme.barColor)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is removed first so that attaching again leaves a single registration. The
        // active theme is reapplied because updates made while detached were missed.
        ThemeManager.removeOnChangedListener(themeListener)
        ThemeManager.addOnChangedListener(themeListener)
        applyTheme(ThemeManager.getActiveTheme())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.removeOnChangedListener(themeListener)
    }
}
