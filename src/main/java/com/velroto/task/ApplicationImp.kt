package com.velroto.task

import android.app.Application
import android.content.res.Configuration
import com.velroto.base.application.IApplication
import com.velroto.base.bridge.TaskDialogBridgeRegistry

/**
 * task 模块初始化：注册任务弹窗桥接，供 report 模块（推送）调用
 */
class ApplicationImp : IApplication {

    override fun initModule(app: Application) {
        TaskDialogBridgeRegistry.register(TaskDialogBridgeImpl)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onTrimMemory(level: Int) {
    }
}
