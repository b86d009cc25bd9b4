/*
 * Defines a bottom-anchored, full-width confirmation dialog whose title and confirm-button colour
 * come from the constructor and whose outcome goes to a single callback. onCreate inflates the
 * layout and wires the back and confirm views, and onStart then sizes and places the window.
 */
package com.velroto.app.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velroto.app.R
import com.velroto.utils.dp2Px
import com.velroto.utils.getScreenWidth
import com.velroto.utils.setOnSingleClickListener

class BaseTipDialog(
    context: Context,
    resId: Int = 0,
    private val title: String? = "",
    private val confirmColor: Int = Color.WHITE,
    private val confirmCallback: (Boolean) -> Unit
) : AlertDialog(context, resId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_tip)
        // Back dismisses first and then reports false, while confirm reports true before
        // dismissing, so callback code runs at different points in the dismissal in the two paths.
        findViewById<View>(R.id.back)?.setOnSingleClickListener {
            dismiss()
            confirmCallback.invoke(false)
        }
        // The safe-call skips wiring and colouring if the layout has no view with this id.
        findViewById<TextView>(R.id.confirm)?.apply {
            setOnSingleClickListener {
                confirmCallback.invoke(true)
                dismiss()
            }
            setTextColor(confirmColor)
        }
        findViewById<TextView>(R.id.title)?.apply {
            text = title
        }
    }

    override fun onStart() {
        super.onStart()
        // 设置弹窗位置与尺寸
        if (window != null) {
            // The window is configured in onStart, after the dialog has been shown, and the
            // changed attributes only take effect when reassigned to the window below.
            val params = window?.attributes
            params?.gravity = Gravity.BOTTOM
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT  // 适配屏幕宽度
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度自适应内容
            window?.attributes = params
            // 设置背景透明（避免默认白色背景遮挡）
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Returns 0 when the screen is narrower than 300 converted through dp2Px, and otherwise
     * returns that converted value.
     */
    private fun getDialogWidth(): Int {
        val screenW = context.getScreenWidth()
        return if (screenW < 300.dp2Px(context)) {
            0
        } else {
            300.dp2Px(context)
        }
    }

}
