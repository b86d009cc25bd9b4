/*
 * Completes one task through the repository, one call at a time per task ID. It loads the cache,
 * takes that task's mutex from a shared map, and rejects IDs that are not numbers or tasks the
 * cache already marks completed. Then it calls completeTasks and refreshes the cache. Every path
 * reports through onComplete, which gets true only when the call succeeds and the refresh returns
 * without throwing.
 */
package com.velroto.task

import android.content.Context
import android.util.Log
import com.velroto.utils.showToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun completeTaskAction(
    context: Context,
    taskId: String,
    onComplete: ((Boolean) -> Unit)?,
    eventId: String,
) {
    TaskManager.ensureCacheLoaded(context)
    
    // The map lock covers only the lookup and insert, so callers with the same taskId share one
    // Mutex while other tasks run in parallel; nothing here removes entries.
    val taskMutex = TaskManager.mutexMapLock.withLock {
        TaskManager.taskMutexMap.getOrPut(taskId) { Mutex() }
    }
    
    // Holding the task mutex across the completed check and the API call stops two concurrent
    // calls from completing the same task twice.
    taskMutex.withLock {
        try {
            // Example: "12" becomes 12, while "12a" gives null and fails with a toast before any
            // network call.
            val taskIdInt = taskId.toIntOrNull()
            if (taskIdInt == null) {
                showToast(context, "任务ID无效")
                onComplete?.invoke(false)
                return
            }
            
            val task = TaskCache.getTaskById(taskId)
            val isCompleted = TaskCache.isTaskCompleted(taskId)
            Log.d(
                "TaskManager",
                "任务 $taskId 第一次检查 - task=${task?.task_name}, " +
                    "task_type=${task?.task_type}, " +
                    "completed_count=${task?.completion?.completed_count}, " +
                    "current_progress=${task?.completion?.current_progress}, " +
                    "required_count=${task?.required_count}, " +
                    "isCompleted=$isCompleted",
            )
            
            // A task the cache already marks completed reports false quietly, with no toast.
            if (isCompleted) {
                Log.d("TaskManager", "任务 $taskId 已完成，跳过 API 调用")
                onComplete?.invoke(false)
                return
            }
            
            Log.d("TaskManager", "开始完成任务: $taskId")
            
            val result = TaskManager.repo.completeTasks(
                taskIdInt,
                eventId,
            )
            
            if (!result.success) {
                Log.e("TaskManager", "任务 $taskId 完成失败: ${result.message}")
                // Shows the server's message, or a default text when it is null.
                showToast(context, result.message ?: "完成任务失败")
                onComplete?.invoke(false)
                return
            }
            
            // The cache is refreshed first, so it already shows the completion when the caller
            // gets true.
            TaskManager.refreshTasksCache(context)
            
            onComplete?.invoke(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("TaskManager", "任务 $taskId 完成异常", e)
            e.printStackTrace()
            showToast(context, "完成任务失败: ${e.message}")
            onComplete?.invoke(false)
        }
    }
}
