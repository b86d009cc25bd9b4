package com.velroto.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 全局 Activity 栈/前后台管理（懒汉式初始化）
 *
 * - 用 ArrayDeque 维护栈（addLast 入栈，last() 取顶）
 * - 顶部 Activity 用 WeakReference 持有，避免静态长持有造成泄漏
 * - 前后台判定：使用 startedCount 计数（避免 Activity 切换时的中间态误判）
 */
object ActivityStackManager : Application.ActivityLifecycleCallbacks {

    /** 防重复初始化（避免重复 registerActivityLifecycleCallbacks） */
    private val isInit = AtomicBoolean(false)

    /** Activity 栈：底部 -> 顶部 */
    private val activityStack = ArrayDeque<Activity>()

    /** 顶部 Activity 弱引用（避免长持有） */
    @Volatile
    private var topRef: WeakReference<Activity>? = null

    /** 前台可见性：> 0 表示至少有一个 Activity 处于 started 状态 */
    private var startedCount = 0

    /** 是否在前台 */
    @Volatile
    private var isForeground = false

    /**
     *  ---------------------- 对外暴露的查询方法 start ----------------------
     */
    /** 在 Application.onCreate() 或首次需要时调用，基于懒汉模式，仅第一次调用时才生效 */
    fun init(application: Application) {
        // 只允许初始化一次
        if (isInit.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    /** 获取栈顶 Activity（只取仍存活的） */
    fun getTopActivity(): Activity? {
        val act = topRef?.get()
        return if (act != null && !act.isFinishing && !act.isDestroyed) act else null
    }

    /** 获取当前 Activity 栈快照（避免回调期间修改） */
    fun getActivityStackSnapshot(): List<Activity> = activityStack.toList()

    /** 当前是否处于前台（否即后台） */
    fun isAppForeground(): Boolean = isForeground

    /**
     *  ---------------------- Activity 生命周期回调 start ----------------------
     */

    /** 打开新页面时：生命周期方法执行顺序（ 当前页：B，打开的新页面:A ） 【 B#onPause() -> A#onCreate() -> A#onStar() -> A#onResume() -> B#onStop() 】 */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.addLast(activity)
        topRef = WeakReference(activity)
    }

    /** 打开新页面时：生命周期方法执行顺序（ 当前页：B，打开的新页面:A ） 【 B#onPause() -> A#onCreate() -> A#onStar() -> A#onResume() -> B#onStop() 】 */
    override fun onActivityResumed(activity: Activity) {
        // 提升为顶部（resume 时一定是最上层）
        activityStack.remove(activity)
        activityStack.addLast(activity)
        topRef = WeakReference(activity)
    }

    /** 按返回键时：生命周期方法执行顺序（ 当前页：A，返回的新页面:B ） 【 A#onPause() -> B#onRestart() -> B#onStart() -> B#onResume() -> A#onStop() -> A#onDestroy() 】 */
    override fun onActivityDestroyed(activity: Activity) {
        // 从栈里移除自己
        activityStack.remove(activity)

        // 用 === 判断是否是当前顶部
        if (topRef?.get() === activity) {
            // 重新指向新的顶部（可能为空）
            topRef = WeakReference(activityStack.lastOrNull())
        }
    }

    /** 应用从后台进入前台时：生命周期方法执行顺序（ 关闭手机再打开, 当前页:A ） 【 A#onPause() -> ... -> A#onRestart() -> A#onStart() -> A#onResume() 】 */
    override fun onActivityStarted(activity: Activity) {
        // started 计数
        startedCount++
        isForeground = startedCount > 0
    }

    /** 应用从前台进入后台时：生命周期方法执行顺序（ 关闭手机，当前页:A ） 【 A#onPause() -> A#onSaveInstanceState() -> A#onStop() 】 */
    override fun onActivityStopped(activity: Activity) {
        // stopped 计数
        startedCount = (startedCount - 1).coerceAtLeast(0)
        isForeground = startedCount > 0
    }

    // 下面几个别动
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
