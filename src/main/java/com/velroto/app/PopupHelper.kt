/*
 * Builds the bottom-anchored popup for choosing a send-target type and hides a dialog's navigation
 * bar. showTargetAddSelect inflates the popup, wires its three buttons to the optional callback
 * and to dismissal, then shows it at the bottom centre of a window. hideNav only acts on a
 * non-null dialog that has a window.
 */
package com.velroto.app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener

/**
 * 显示 发送目标选择 pop
 * */
fun Context.showTargetAddSelect(viewTarget: View, callback: ((selectedType: Int) -> Unit)? = null) {
    // The layout is inflated with a null parent, so the popup's size comes only from the
    // PopupWindow constructor: full width, content height.
    val popRoot = LayoutInflater.from(this).inflate(R.layout.pop_target_type_select, null)
    val pop = PopupWindow(popRoot, MATCH_PARENT, WRAP_CONTENT)
    // The person row reports 1 and the group row reports 2; the callback runs before the popup
    // closes, and the close button dismisses without calling it.
    popRoot.findViewById<View>(R.id.person).setOnSingleClickListener {
        callback?.invoke(1)
        pop.dismiss()
    }
    popRoot.findViewById<View>(R.id.group).setOnSingleClickListener {
        callback?.invoke(2)
        pop.dismiss()
    }
    popRoot.findViewById<View>(R.id.target_close_btn).setOnSingleClickListener {
        pop.dismiss()
    }
    pop.isOutsideTouchable = true
    // A value of 2 is converted from dp to pixels for the current density before being set as
    // elevation.
    pop.elevation = 2.dp2Px(this).toFloat()
    pop.showAtLocation(
        when {
            // The window decor view is used as the anchor for activity contexts; viewTarget's root
            // view is used only for other contexts.
            this is AppCompatActivity -> this.window.decorView
            this is Activity -> this.window.decorView
            else -> viewTarget.rootView
        },
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        0,
        0
    )
}

fun Dialog?.hideNav() {
    this?.let {
        val dialogWindow = it.window
        dialogWindow?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.navigationBars())
        }
    }
}
