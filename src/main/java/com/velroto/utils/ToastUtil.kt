/*
 * Shows a custom centered toast with an icon and text, sharing one module-level Toast so each new
 * message cancels the last; resource-id, Fragment and Java overloads all funnel into the Context
 * versions.
 */
package com.velroto.utils

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Holds the most recent toast so the next call can cancel it.
 */
private var toast: Toast? = null

/**
 * Toast 提示消息
 */
fun Context.showToast(text: String?, duration: Int = Toast.LENGTH_SHORT, img: Int = R.drawable.icon_notice) {
    text ?: return
    // Calls made off the main thread are silently dropped rather than posted.
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        return
    }
    toast?.cancel()
    toast = Toast(this)
    // Inflated without a parent, so the layout root's own layout params are not applied.
    val outerView = LayoutInflater.from(this).inflate(R.layout.toast_black, null) as LinearLayout
    outerView.findViewById<TextView>(R.id.tv_toast_content).text = text
    outerView.findViewById<ImageView>(R.id.tv_toast_img).background = getDrawable(img)
    toast?.view = outerView
    toast?.duration = duration
    toast?.setGravity(Gravity.CENTER, 0, 0)
    toast?.show()
}

/**
 * Toast 提示消息
 */
fun Context.showToast(text: String?) {
    text ?: return
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        return
    }
    toast?.cancel()
    toast = Toast(this)
    val outerView = LayoutInflater.from(this).inflate(R.layout.toast_black, null) as LinearLayout
    outerView.findViewById<TextView>(R.id.tv_toast_content).text = text
    outerView.findViewById<ImageView>(R.id.tv_toast_img).background = getDrawable(R.drawable.icon_notice)
    toast?.view = outerView
    toast?.duration = Toast.LENGTH_SHORT
    toast?.setGravity(Gravity.CENTER, 0, 0)
    toast?.show()
}

/**
 * Toast 提示消息
 */
fun Context.showToast(res: Int, img: Int = R.drawable.icon_notice) = showToast(getString(res), img = img)

/**
 * Toast 提示消息
 */
fun Fragment.showToast(text: String?, img: Int = R.drawable.icon_notice) {
    // Does nothing while the fragment has no context, for example before attach or after detach.
    context?.apply {
        showToast(text, img = img)
    }
}

/**
 * Toast 提示消息
 */
fun Fragment.showToast(res: Int, img: Int = R.drawable.icon_notice) {
    context?.apply {
        showToast(res, img = img)
    }
}

/**
 * Toast 提示消息
 */
@JvmName("showToastIn")
fun showToast(context: Context, msg: String?) = context.showToast(msg)
