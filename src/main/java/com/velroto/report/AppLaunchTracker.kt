package com.velroto.report

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velroto.repo.SPHolder

/**
 * 前后台切换跟踪：应用进入后台时记录时间戳（启动页据此计算离开时长）
 */
class AppLaunchTracker(private val app: Application) : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    fun init() {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount <= 0 && !activity.isChangingConfigurations) {
            startedCount = 0
            SPHolder.lastBackgroundTimestamp = System.currentTimeMillis()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
