package com.velroto.keyboard.imemodule.singleton

import android.content.res.Resources
import android.view.WindowInsets

/**
 * 键盘的环境参数：屏幕与键盘尺寸、按键间距、底部导航栏高度、是否弧面屏
 */
class EnvironmentSingleton private constructor() {

    // 底部导航栏高度（像素），由宿主界面写入
    var systemNavbarWindowsBottom: Int = 0

    // 是否弧面屏（左右边缘有圆角/弧面）
    var isCurvedScreen: Boolean = false
        private set

    private val metrics get() = Resources.getSystem().displayMetrics

    // 键盘宽度：屏幕宽度
    val skbWidth: Int get() = metrics.widthPixels

    // 键盘高度：取屏幕短边的 0.6，与竖屏常见键盘高度相当
    val skbHeight: Int get() = (minOf(metrics.widthPixels, metrics.heightPixels) * 0.6f).toInt()

    // 按键左右、上下间距（像素）
    val keyXMargin: Int get() = (metrics.density * 3).toInt()
    val keyYMargin: Int get() = (metrics.density * 4).toInt()

    /**
     * 根据窗口的圆角判断是否弧面屏（API 31 起有 RoundedCorner）
     */
    fun detectCurvedScreenByInsets(insets: WindowInsets?) {
        if (insets == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        val left = insets.getRoundedCorner(android.view.RoundedCorner.POSITION_BOTTOM_LEFT)
        isCurvedScreen = (left?.radius ?: 0) > 0
    }

    companion object {
        @Volatile
        private var instance: EnvironmentSingleton? = null

        @JvmStatic
        fun getInstance(): EnvironmentSingleton =
            instance ?: synchronized(this) {
                instance ?: EnvironmentSingleton().also { instance = it }
            }
    }
}
