package com.velroto.keyboard.imemodule.prefs

import android.content.Context

/**
 * 偏好项在设置界面中的控件；enableUiOn 为空或返回 true 时可用
 */
abstract class ManagedPreferenceUi<T>(
    val key: String,
    val enableUiOn: (() -> Boolean)? = null,
) {
    abstract fun createUi(context: Context): T
}
