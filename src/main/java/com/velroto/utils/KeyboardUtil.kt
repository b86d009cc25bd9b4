package com.velroto.utils

import android.content.Context
import android.provider.Settings
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 当前默认输入法是否为本应用的输入法
 */
fun isMyKeyboard(context: Context): Boolean {
    val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    return id != null && id.substringBefore('/') == context.packageName
}

/**
 * 当前默认输入法是否为本应用的输入法
 */
@JvmName("isMyKeyboardSelected")
fun Context.isMyKeyboard(): Boolean = isMyKeyboard(this)

/**
 * 本应用的输入法是否已在系统设置中启用
 */
fun isMyKeyboardEnabled(context: Context): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.enabledInputMethodList.any { it.packageName == context.packageName }
}

/**
 * 本应用的输入法是否已在系统设置中启用
 */
@JvmName("isMyKeyboardOn")
fun Context.isMyKeyboardEnabled(): Boolean = isMyKeyboardEnabled(this)

/**
 * 软键盘的完成 / 搜索 / 回车键回调
 */
fun EditText.setEnterOrSearchActionListener(block: () -> Unit) {
    setOnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
            || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        ) {
            block()
            true
        } else {
            false
        }
    }
}
