/*
 * Shows a task-reward dialog at once, or queues it, under TaskManager's dialog lock. This keeps
 * one dialog on screen at a time, and later requests wait in TaskManager.dialogQueue.
 */
package com.velroto.task

import android.content.Context
import android.util.Log

import kotlinx.coroutines.sync.withLock

/**
 * 将对话框信息加入显示队列或立即显示。
 *
 * 先尝试获取对话框队列锁，然后创建对话框信息。检查当前是否有对话框正在显示：若有则加入队列等待，否则立即显示。操作完成后释放锁。
 *
 * @param context 上下文
 * @param taskName 任务名称
 * @param pointsReward 积分奖励值
 * @param taskImageUrl 任务图片 URL
 * @param onConfirm 确认回调
 */
internal suspend fun showDialogInQueueLocked(
    context: Context,
    taskName: String,
    pointsReward: Int,
    taskImageUrl: String,
    onConfirm: () -> Unit
) {
    TaskManager.dialogQueueLock.withLock {
        val dialogInfo = TaskManager.DialogInfo(context, taskName, pointsReward, taskImageUrl, onConfirm)

        // A null wrapper counts as not showing. Checking and adding under the same lock means two
        // callers cannot both find no dialog at this check.
        if (TaskManager.currentDialogWrapper?.isShowing == true) {
            TaskManager.dialogQueue.add(dialogInfo)
            Log.d("TaskManager", "弹窗队列：当前有弹窗显示，加入队列，队列长度: ${TaskManager.dialogQueue.size}")
        } else {
            TaskManager.showDialog(dialogInfo)
        }
    }
}
