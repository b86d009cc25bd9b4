/*
 * Contract for per-module application hooks: initialization that may throw NameNotFoundException,
 * plus callbacks for configuration changes and memory trimming.
 */
package com.velroto.base.application

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * 描述 基础配置API
 */
interface IApplication {

    /**
     * 各个模块初始化,公共
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun initModule(app: Application)

    fun onConfigurationChanged(newConfig: Configuration)

    fun onTrimMemory(level: Int)

}
