/*
 * Sets the status bar style by overwriting the decor view's system UI flags; both modes keep
 * layout-fullscreen so content draws under the status bar, and a null activity does nothing.
 */
package com.velroto.utils

import android.app.Activity
import android.view.View

/**
 * 修改状态栏颜色
 */
object ThemeUtil {


    /**
     * 开启深色状态栏模式（文字和图标显示深色）
     */
    @JvmStatic
    fun enableDarkStatus(activity: Activity?) {
        activity?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }


    /**
     * 开启浅色状态栏模式（文字和图标显示浅色）
     */
    @JvmStatic
    fun enableLightStatus(activity: Activity?) {
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

}
