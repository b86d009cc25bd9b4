/*
 * A container with one HandwritingKeyboard loaded through KeyboardLoaderUtil for mSkbValue; unlike
 * the number containers, it sets no theme background. updateSkbLayout adds the keyboard view on
 * its first call and sends key events to inputView. On each call it sets the soft keyboard,
 * redraws, and posts a logging task.
 */
package com.velroto.keyboard.imemodule.keyboard.container

import android.content.Context
import android.util.Log

import androidx.constraintlayout.widget.ConstraintLayout

import com.velroto.keyboard.imemodule.keyboard.HandwritingKeyboard
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil

class QwertyContainer(
    context: Context,
    inputView: InputView,
    private var mSkbValue: Int = 0
) : InputBaseContainer(context, inputView) {

    override fun updateSkbLayout() {
        // The view is created only while mMajorView is null, so later calls reuse it and only
        // replace its soft keyboard.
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

        // 调试：输出实际布局边距
        post {
            // The runnable reads sizes later on the UI thread rather than during this call.
            // mSkbValue is printed in hex, so 26 appears as 0x1a.
            val containerParent = inputView.mSkbRoot
            Log.d("KEYBOARD_MARGIN", "=== 容器实际padding ===")
            Log.d("KEYBOARD_MARGIN", "skbValue: 0x${mSkbValue.toString(16)}")
            Log.d("KEYBOARD_MARGIN", "Container paddingStart: ${containerParent.paddingStart}px")
            Log.d("KEYBOARD_MARGIN", "Container paddingEnd: ${containerParent.paddingEnd}px")
            Log.d("KEYBOARD_MARGIN", "Container width: ${containerParent.width}px")
            Log.d("KEYBOARD_MARGIN", "mMajorView width: ${mMajorView?.width}px")
            Log.d("KEYBOARD_MARGIN", "mMajorView left: ${mMajorView?.left}px")
            Log.d("KEYBOARD_MARGIN", "mMajorView right: ${mMajorView?.right}px")
        }
    }

}
