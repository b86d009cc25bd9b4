/*
 * Forwards application events by reflection to each class named in MODULESLIST: startup gets the
 * Application, onTrimMemory gets the level, onConfigurationChanged gets the Configuration, and
 * each Activity creation gets the Activity. Module objects are cached in moduleInstances by class
 * name and shared by both reflective paths, with an INSTANCE field tried first. A list of live
 * activities, kept by the lifecycle callbacks, lets removeActivities finish all but one.
 * Exceptions from a module are logged and the loop moves on.
 */
package com.velroto.app

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.velroto.base.lifecycle.ActivityStackManager
import java.lang.reflect.Method

class HostApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Live activities without duplicates; only this class's callbacks and removeActivities change
     * it.
     */
    private val activities = mutableListOf<Activity>()
    /**
     * Module objects by class name, filled lazily by invokeModuleMethod, and by
     * invokeActivityInitMethod for classes without INSTANCE.
     */
    private val moduleInstances = mutableMapOf<String, Any>()

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, ">>>>>>>> start")

        // 初始化Activity栈管理
        ActivityStackManager.init(this)

        // Runs before registerActivityLifecycleCallbacks, so each module's startup call comes
        // before any per-activity call made from this class.
        initModule()

        // 注册全局Activity生命周期回调
        registerActivityLifecycleCallbacks(this)
        Log.d(TAG, "✓ ActivityLifecycleCallbacks已注册")
    }

    /**
     * 模块启动
     */
    private fun initModule() {
        for (moduleImpl in MODULESLIST) {
            Log.i(TAG, ">>>>>>>> moduleImpl: $moduleImpl")
            invokeModuleMethod(moduleImpl, MODULES_METHOD_NAME, Application::class.java, this)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        onModuleTrimMemory(level)
    }

    private fun onModuleTrimMemory(level: Int) {
        for (moduleImpl in MODULESLIST) {
            invokeModuleMethod(
                moduleImpl, MODULES_METHOD_MEM_NAME, Int::class.javaPrimitiveType!!, level
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (moduleImpl in MODULESLIST) {
            invokeModuleMethod(
                moduleImpl,
                MODULES_METHOD_CONFIG_NAME,
                Configuration::class.java,
                newConfig
            )
        }
    }

    /**
     * 反射调用方法的工具方法
     */
    private fun <T> invokeModuleMethod(
        moduleClassName: String,
        methodName: String,
        paramType: Class<T>,
        param: T
    ) {
        try {
            // 获取模块类实例
            var moduleInstance = moduleInstances[moduleClassName]
            // On a cache miss, INSTANCE is tried first, then the no-argument constructor. If both
            // fail, the exception is caught below and nothing is cached, so the next call tries
            // again.
            if (moduleInstance == null) {
                val moduleClass = Class.forName(moduleClassName)
                // Kotlin object 模块（构造器私有）取其 INSTANCE
                moduleInstance = runCatching { moduleClass.getField("INSTANCE").get(null) }.getOrNull()
                    ?: moduleClass.getDeclaredConstructor().newInstance()!!
                moduleInstances[moduleClassName] = moduleInstance
            }

            // 获取方法并调用
            val method: Method = moduleInstance.javaClass.getMethod(methodName, paramType)
            method.isAccessible = true
            // An exception thrown inside the module method arrives wrapped in
            // InvocationTargetException and is logged by the general catch.
            method.invoke(moduleInstance, param)

        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "ClassNotFoundException for $moduleClassName", e)
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "NoSuchMethodException for $moduleClassName.$methodName", e)
        } catch (e: IllegalAccessException) {
            Log.e(TAG, "IllegalAccessException for $moduleClassName.$methodName", e)
        } catch (e: Exception) {
            Log.e(TAG, "Exception when invoking $moduleClassName.$methodName", e)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 将获取的activity添加到集合中管理
        if (!activities.contains(activity)) {
            activities.add(activity)
        }

        invokeActivityInitMethod(activity)
    }

    /**
     * 在Activity创建时调用各模块的Activity初始化方法
     */
    private fun invokeActivityInitMethod(activity: Activity) {
        Log.d(TAG, "========== invokeActivityInitMethod 被调用 ==========")
        Log.d(TAG, "Activity: ${activity.javaClass.simpleName}")
        Log.d(TAG, "模块列表: ${MODULESLIST.joinToString()}")

        for (moduleImpl in MODULESLIST) {
            Log.d(TAG, "处理模块: $moduleImpl")
            try {
                // 加载模块类
                val moduleClass = Class.forName(moduleImpl)
                Log.d(TAG, "  ✓ 类加载成功: ${moduleClass.name}")

                try {
                    // 尝试获取方法
                    val method = moduleClass.getDeclaredMethod(
                        MODULES_METHOD_ACTIVITY_NAME, Activity::class.java
                    )
                    method.isAccessible = true
                    Log.d(TAG, "  ✓ 找到方法: $MODULES_METHOD_ACTIVITY_NAME")

                    // 尝试获取Kotlin Object实例
                    val moduleInstance = try {
                        val instanceField = moduleClass.getField("INSTANCE")
                        val instance = instanceField.get(null)
                        Log.d(TAG, "  ✓ 获取INSTANCE成功 (Kotlin object)")
                        instance
                    } catch (e: NoSuchFieldException) {
                        // 如果不是Kotlin Object，尝试获取或创建实例
                        val instance = moduleInstances[moduleImpl]
                            ?: moduleClass.getDeclaredConstructor().newInstance().also {
                                moduleInstances[moduleImpl] = it
                            }
                        Log.d(TAG, "  ✓ 创建/获取实例成功 (普通类)")
                        instance
                    }

                    Log.d(
                        TAG,
                        "  调用方法: ${MODULES_METHOD_ACTIVITY_NAME}(${activity.javaClass.simpleName})"
                    )
                    method.invoke(moduleInstance, activity)
                    Log.d(TAG, "  ✓ 方法调用完成")

                } catch (e: NoSuchMethodException) {
                    Log.d(TAG, "  ⚠️ 方法不存在，跳过: $MODULES_METHOD_ACTIVITY_NAME")
                } catch (e: Exception) {
                    Log.e(TAG, "  ❌ 调用方法失败", e)
                }

            } catch (e: Exception) {
                Log.e(TAG, "  ❌ 处理模块失败: $moduleImpl", e)
            }
        }
        Log.d(TAG, "========================================")
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activities.contains(activity)) {
            activities.remove(activity)
        }
    }

    /**
     * Finishes every other tracked activity, then resets the list to just selectActivity, even if
     * it was untracked. finish is asynchronous, so their later onActivityDestroyed calls find
     * nothing to remove.
     */
    fun removeActivities(selectActivity: Activity) {
        for (activity in activities) {
            if (activity != selectActivity) {
                activity.finish()
            }
        }
        activities.clear()
        activities.add(selectActivity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }


    companion object {
        /**
         * Log tag for every message in this class.
         */
        const val TAG = "HostApplication"
    }
}
