/*
 * Forwards theme switching, active-theme queries and change observation to ThemeManager, fixing
 * the theme names and modes for the common light, dark and system-following cases. Observers built
 * by createThemeObserver are registered and later removed through observeThemeChanges and
 * unobserveThemeChanges with the same instance.
 */
package com.velroto.app.theme

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper

import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.data.theme.ThemeMode

/**
 * 主题辅助工具类
 * 提供简便的方法来使用主题功能
 */
object ThemeHelper {
    
    /**
     * 切换到浅色主题
     */
    fun switchToLightTheme() {
        ThemeManager.setTheme("MaterialLight", ThemeMode.LIGHT)
    }
    
    /**
     * 切换到深色主题
     */
    fun switchToDarkTheme() {
        ThemeManager.setTheme("MaterialDark", ThemeMode.DARK)
    }
    
    /**
     * 跟随系统主题
     */
    fun followSystemTheme() {
        // Only the mode is passed, so the theme name is whatever ThemeManager's default argument
        // supplies.
        ThemeManager.setTheme(mode = ThemeMode.AUTO)
    }
    
    /**
     * 切换到指定主题
     */
    fun switchToTheme(themeName: String, mode: ThemeMode = ThemeMode.AUTO) {
        ThemeManager.setTheme(themeName, mode)
    }
    
    /**
     * 获取当前主题名称
     */
    fun getCurrentThemeName(): String {
        return ThemeManager.getActiveTheme().name
    }
    
    /**
     * 获取当前是否是深色主题
     */
    fun isDarkTheme(): Boolean {
        return ThemeManager.getActiveTheme().isDark
    }
    
    /**
     * 创建主题变化监听器
     */
    fun createThemeObserver(onThemeChanged: () -> Unit): ContentObserver {
        // The handler is bound to the main looper, so onThemeChanged runs on the UI thread and may
        // update views directly.
        return object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                // selfChange is ignored; every change notification triggers the callback.
                onThemeChanged()
            }
        }
    }
    
    /**
     * 注册主题变化监听
     */
    fun observeThemeChanges(context: Context, observer: ContentObserver) {
        ThemeManager.observeThemeChanges(context, observer)
    }
    
    /**
     * 取消注册主题变化监听
     */
    fun unobserveThemeChanges(context: Context, observer: ContentObserver) {
        // Pass the same observer instance that was registered, or it will not be removed.
        ThemeManager.unobserveThemeChanges(context, observer)
    }
}
