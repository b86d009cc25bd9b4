/*
 * Fetches task status and stores it in TaskCache. A null result leaves the cache unchanged, and
 * any exception is only logged.
 */
package com.velroto.task

import android.util.Log

internal suspend fun preloadTasksAction() {
    try {
        val result = TaskManager.repo.getTasksStatus()
        if (result != null) {
            TaskCache.saveTasksCache(result)
            Log.d("TaskManager", "任务列表预加载成功")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("TaskManager", "任务列表预加载失败", e)
    }
}
