/*
 * Resolves colour and drawable resources for an explicit dark or light choice. Unless ThemeManager
 * reports that the system setting is followed, both getters resolve through a context whose
 * night-mode bits are forced to match isDark.
 */
package com.velroto.keyboard.imemodule.keyboard.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.velroto.keyboard.imemodule.data.theme.ThemeManager

/**
 * 主题资源工具类
 * 根据用户选择的主题模式（浅色/深色）获取正确的资源
 */
object ThemeResourceUtils {
    
    /**
     * 创建主题化的Context
     */
    private fun createThemedContext(context: Context, isDark: Boolean): Context {
        // 如果跟随系统，直接使用传入的Context
        // 如果用户手动选择了主题，创建新的配置Context
        return if (ThemeManager.isFollowingSystem()) {
            // In this branch isDark is ignored, and the result follows the given context's own
            // configuration.
            context
        } else {
            val config = Configuration(context.resources.configuration)
            // Clears only the night bits and ORs in the wanted value, so the UI mode type bits
            // from the original configuration are kept.
            config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or 
                           if (isDark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
            context.createConfigurationContext(config)
        }
    }
    
    /**
     * 根据指定的isDark参数获取颜色
     */
    fun getColor(context: Context, colorRes: Int, isDark: Boolean): Int {
        val themedContext = createThemedContext(context, isDark)
        return ContextCompat.getColor(themedContext, colorRes)
    }
    
    /**
     * 根据指定的isDark参数获取Drawable
     */
    fun getDrawable(context: Context, drawableRes: Int, isDark: Boolean): Drawable? {
        val themedContext = createThemedContext(context, isDark)
        return ContextCompat.getDrawable(themedContext, drawableRes)
    }
}
