package com.velroto.base.view.splash

import androidx.appcompat.app.AppCompatActivity

/**
 * 启动页初始化任务（用 @Splash 标记的实现类）
 */
interface ISplashInitializer {
    fun init(activity: AppCompatActivity)
}
