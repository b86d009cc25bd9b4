/*
 * Abstract IApplication that holds version fields and gives empty defaults for initModule and
 * onTrimMemory. Subclasses must still supply onConfigurationChanged and may override
 * onKillProgress.
 */
package com.velroto.base.application

import android.app.Application
import android.content.pm.PackageManager

abstract class BaseIApplication : IApplication {

    //版本
    var versionCode: Long = 0
    var versionName: String? = null

    /**
     * 模块初始化
     * @param app 对应的实例
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun initModule(app: Application) {
    }

    override fun onTrimMemory(level: Int) {
    }

    /**
     * 监测 notificaion 的页面监听存活，需要判断进程是否被杀
     */
    open fun onKillProgress(app: Application){
    }

}
