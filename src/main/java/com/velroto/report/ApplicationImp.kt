package com.velroto.report

import android.app.Application
import android.content.res.Configuration
import com.umeng.analytics.MobclickAgent
import com.velroto.base.application.BaseIApplication

/**
 * report 模块初始化
 */
object ApplicationImp : BaseIApplication() {

    // 调试模式（关于页连续点击图标开启，显示调试悬浮窗）
    var isDebug = false

    // 统计与推送在用户同意隐私政策后由 ReportManager.init 初始化，启动时无需初始化
    override fun initModule(app: Application) {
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
