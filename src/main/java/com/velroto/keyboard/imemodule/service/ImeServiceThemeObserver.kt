package com.velroto.keyboard.imemodule.service

import android.database.ContentObserver
import android.os.Handler
import android.util.Log
import com.velroto.keyboard.imemodule.data.theme.ThemeManager

/**
 * ImeServiceThemeObserver - 主题变化监听器
 * 监听主题内容变化并通知 ThemeManager
 */
class ImeServiceThemeObserver internal constructor(handler: Handler) :
    ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        Log.d("themechange", ">>> ImeService: ContentObserver.onChange() 被触发")
        Log.d("themechange", "    selfChange: $selfChange")
        Log.d("themechange", "    调用 ThemeManager.onThemeChangedFromProvider()")
        ThemeManager.onThemeChangedFromProvider()
        Log.d("themechange", "<<< ImeService: ContentObserver.onChange() 完成")
    }
}
