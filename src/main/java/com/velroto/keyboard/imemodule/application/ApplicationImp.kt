package com.velroto.keyboard.imemodule.application

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.velroto.base.application.IApplication
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.utils.isDarkMode
import com.velroto.repo.UserInfo

/**
 * 键盘模块的初始化（由宿主 Application 按 MODULESLIST 反射调用 initModule）
 * 保存应用 Context、截屏授权结果、键盘是否已展示过、当前用户信息
 */
class ApplicationImp : IApplication {

    override fun initModule(app: Application) {
        context = app
        ThemeManager.init(app, app.resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        ThemeManager.onSystemDarkModeChange(isDarkMode(newConfig))
    }

    override fun onTrimMemory(level: Int) {
    }

    companion object {
        @get:JvmName("contextValue") @set:JvmName("contextValue")
        lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context

        // 截屏授权（MediaProjection）结果，授权后为 RESULT_OK（-1）
        @get:JvmName("screenShotCodeValue") @set:JvmName("screenShotCodeValue")
        var screenShotCode: Int = 0

        fun getScreenShotCode(): Int = screenShotCode

        fun setScreenShotCode(code: Int) {
            screenShotCode = code
        }

        @get:JvmName("screenShotDataValue") @set:JvmName("screenShotDataValue")
        var screenShotData: Intent? = null

        fun getScreenShotData(): Intent? = screenShotData

        fun setScreenShotData(data: Intent?) {
            screenShotData = data
        }

        var keyboardShowed: Boolean = false

        var userInfo: UserInfo? = null
    }
}
