/*
 * Moves conversion SDK startup from application start to an Activity. initModule only logs, and
 * initWithActivity runs ConversionHelper.init on a new thread once the stored consent flag
 * SPHolder.uminit is true. A failed start clears the guard flag so a later call can retry.
 */
package com.velroto.report.attribution

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import com.velroto.base.application.BaseIApplication
import com.velroto.repo.SPHolder

object ConversionApplicationImp : BaseIApplication() {

    private const val TAG = "巨量混合"

    /**
     * Guards against a second start while one is already running, and it is reset only when init
     * throws.
     */
    private val initStarted = AtomicBoolean(false)

    override fun initModule(app: Application) {
        // 不在这里初始化，改为在Activity中初始化
        Log.d(TAG, "ConversionApplicationImp.initModule() 被调用")
        Log.d(TAG, "SDK将在用户同意隐私政策后，在Activity中初始化（方式A）")
    }
    
    /**
     * 在Activity中初始化SDK（方式A）
     */
    fun initWithActivity(activity: Activity) {
        Log.d(TAG, "========== ConversionApplicationImp.initWithActivity() 被调用 ==========")
        Log.d(TAG, "Activity: ${activity.javaClass.simpleName}")

        // 检查用户是否已同意隐私政策
        if (!SPHolder.uminit) {
            Log.w(TAG, "⚠️ 用户未同意隐私政策，跳过SDK初始化")
            return
        }

        // isInitialized catches a start that has already finished, and compareAndSet catches a
        // start that is still running on the worker thread.
        if (ConversionHelper.isInitialized == true || !initStarted.compareAndSet(false, true)) {
            Log.w(TAG, "⚠️ SDK已经初始化过，跳过")
            return
        }

        Thread {
            try {
                ConversionHelper.init(activity.applicationContext, activity)
                Log.d(TAG, "✅ SDK初始化调用成功")
                // 标记已初始化
                ConversionHelper.isInitialized = true
            } catch (e: Exception) {
                Log.e(TAG, "❌ SDK初始化失败", e)
                initStarted.set(false)
            }
        }.start()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onTrimMemory(level: Int) {
    }
}
