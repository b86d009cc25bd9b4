/*
 * Kotlin extensions that start an Activity from a Context or a Fragment, with optional intent
 * setup, flags and finishing of the caller. They also hide or show the soft keyboard, and the
 * Fragment versions pass the work to their host activity.
 */
package com.velroto.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * 简单的 Activity 启动
 */
inline fun <reified T : Activity> Context.startActivityEasy(
    autoFinish: Boolean = false,
    flags: Int? = null,
    block: Intent.() -> Unit
) {
    // The block runs before the flags are applied, so a non-null flags argument replaces any flags
    // the block set.
    Intent(this, T::class.java).apply {
        block()
        flags?.let { this.flags = it }
    }.also {
        startActivity(it)
        // Finishing happens only when the receiver is an Activity, so autoFinish has no effect on
        // an application context.
        if (autoFinish && this is Activity) finish()
    }
}

/**
 * 简单的 Activity 启动, fragment版
 */
inline fun <reified T : Activity> Fragment.startActivityEasy(
    autoFinish: Boolean = false,
    flags: Int? = null,
    block: Intent.() -> Unit
) {
    // A detached fragment has a null context and starts nothing, but the autoFinish check below
    // still runs on its own.
    context?.let { ctx ->
        Intent(ctx, T::class.java)
            .also {
                it.block()
                flags?.let { flag -> it.flags = flag }
            }.also {
                ctx.startActivity(it)
            }
    }
    if (autoFinish) {
        activity?.finish()
    }
}


/**
 * 关闭软键盘
 */
fun Activity.closeKeyboard() {
    val view = this.window.decorView
    val imm: InputMethodManager? =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The window's decor view token is used so this works whichever view holds focus.
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
    // Moving focus to the decor view takes it away from any text field.
    view.requestFocus()
}

/**
 * 显示键盘
 */
fun Activity.openKeyboard(et: EditText) {
    // Focus comes first so the keyboard attaches to this field.
    et.requestFocus()
    val imm: InputMethodManager? =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(et, InputMethodManager.SHOW_FORCED)
}

/**
 * 关闭键盘 fragment 版
 */
fun Fragment.closeKeyboard() {
    activity?.closeKeyboard()
}

/**
 * 开启键盘 fragment 版
 */
fun Fragment.openKeyboard(et: EditText) {
    activity?.openKeyboard(et)
}
