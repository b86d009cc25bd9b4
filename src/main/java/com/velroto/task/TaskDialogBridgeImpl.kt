/*
 * Bridges task events into TaskManager. showDialogInQueue forwards at once. cachePendingTask parks
 * completions in a lock-guarded list until onPushTokenUploaded passes them all to
 * TaskManager.completeTask in insertion order and empties the list.
 */
package com.velroto.task

import android.content.Context
import android.util.Log
import com.velroto.base.bridge.TaskDialogBridge

/**
 * TaskDialogBridge 的 task 模块实现
 */
object TaskDialogBridgeImpl : TaskDialogBridge {

    /**
     * 缓存的待处理任务列表
     */
    private val pendingTasks = mutableListOf<PendingTask>()

    /**
     * 缓存的任务数据
     */
    data class PendingTask(
        val context: Context,
        val taskId: String,
        val taskName: String,
        val eventId: String?,
        val pointsReward: Int,
        val onComplete: ((Boolean) -> Unit)?
    )

    /**
     * 在队列中显示弹窗
     */
    override fun showDialogInQueue(
        context: Context,
        taskName: String,
        pointsReward: Int,
        taskImageUrl: String?
    ) {
        Log.e("PushManager", "TaskDialogBridgeImpl")
        TaskManager.showDialogInQueue(context, taskName, pointsReward, taskImageUrl)
        // The UI refresh is requested only after the dialog has been queued.
        TaskManager.refreshUI()
    }

    /**
     * 缓存任务数据
     * 去重：如果相同 taskId 的任务已经存在，不再添加
     */
    fun cachePendingTask(
        context: Context,
        taskId: String,
        taskName: String,
        eventId: String?,
        pointsReward: Int,
        onComplete: ((Boolean) -> Unit)?
    ) {
        // One lock guards both the check and the add, so two threads caching the same taskId
        // cannot both insert it.
        synchronized(pendingTasks) {
            // 检查是否已存在相同的 taskId
            val exists = pendingTasks.any { it.taskId == taskId }
            if (exists) {
                Log.d("TaskDialogBridgeImpl", "任务已缓存，跳过: $taskId ($taskName)")
                // The first entry for a taskId wins, and a later call's name, reward and
                // onComplete are dropped.
                return
            }

            pendingTasks.add(
                PendingTask(
                    context = context,
                    taskId = taskId,
                    taskName = taskName,
                    eventId = eventId,
                    pointsReward = pointsReward,
                    onComplete = onComplete
                )
            )
            Log.d("TaskDialogBridgeImpl", "缓存任务: $taskId ($taskName), 当前缓存数量: ${pendingTasks.size}")
        }
    }

    /**
     * 当 Token 上传完成时调用，处理所有缓存的任务
     */
    override fun onPushTokenUploaded() {
        // This size is read before taking the lock, so it may differ from the count processed
        // below.
        Log.d("TaskDialogBridgeImpl", "onPushTokenUploaded, 缓存任务数量: ${pendingTasks.size}")
        synchronized(pendingTasks) {
            val tasks = pendingTasks.toList()
            // Clearing first means each cached task is completed once per upload, and tasks cached
            // afterwards wait for the next call.
            pendingTasks.clear()

            // 按顺序处理任务
            tasks.forEach { task ->
                Log.d("TaskDialogBridgeImpl", "执行缓存的任务: ${task.taskId} (${task.taskName})")
                // completeTask runs while the lock is held, so cachePendingTask on other threads
                // waits until every task is handed over.
                TaskManager.completeTask(
                    context = task.context,
                    taskId = task.taskId,
                    taskName = task.taskName,
                    eventId = task.eventId,
                    pointsReward = task.pointsReward,
                    onComplete = task.onComplete
                )
            }
        }
    }
}
