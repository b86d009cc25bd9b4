/*
 * Singleton IApplication whose callbacks all do nothing, for callers that only need an instance.
 */
package com.velroto.base.application

import android.app.Application
import android.content.res.Configuration

/**
 * 描述 哪些需要基础application 提供
 */
object ApplicationHelper : IApplication{
    override fun initModule(app: Application) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onTrimMemory(level: Int) {
    }
}
