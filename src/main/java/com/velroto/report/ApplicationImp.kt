package com.velroto.report

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.umeng.analytics.MobclickAgent
import com.velroto.base.application.BaseIApplication
import com.velroto.repo.SPHolder

/**
 * report 模块初始化
 */
object ApplicationImp : BaseIApplication() {

    // 调试模式（关于页连续点击图标开启，显示调试悬浮窗）
    var isDebug = false

    // 首次启动由 LoginActivity 在用户同意隐私政策后初始化统计与推送；已同意（SPHolder.uminit）时启动即初始化
    override fun initModule(app: Application) {
        if (SPHolder.uminit) {
            // 渠道号（从AndroidManifest获取，同 LoginActivity）
            val channel = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("APP_CHANNEL") ?: "common"
            ReportManager.init(app, channel)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * 进程结束前保存统计数据
     */
    override fun onKillProgress(app: Application) {
        MobclickAgent.onKillProcess(app)
    }
}
