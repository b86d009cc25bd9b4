package com.velroto.utils

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * 状态栏亮色模式：true 时状态栏图标为深色，false 时为浅色
 */
fun setStatusBarLightMode(activity: Activity, light: Boolean) {
    WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        .isAppearanceLightStatusBars = light
}
