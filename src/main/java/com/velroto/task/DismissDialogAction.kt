/*
 * Runs when a dialog closes. Under the dialog queue lock it clears the current wrapper; if dialogs
 * are waiting, it takes the oldest one and shows it after a 300 ms pause.
 */
package com.velroto.task

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal suspend fun dismissDialogAction() {
    val lock = TaskManager.dialogQueueLock
    lock.withLock {
        TaskManager.currentDialogWrapper = null
        if (TaskManager.dialogQueue.isEmpty()) {
            Log.d("TaskManager", "弹窗关闭，队列为空")
        } else {
            val nextDialog = TaskManager.dialogQueue.removeAt(0)
            Log.d("TaskManager", "弹窗关闭，显示下一个，队列剩余: ${TaskManager.dialogQueue.size}")
            delay(300) // 延迟一下再显示下一个
            TaskManager.showDialog(nextDialog)
        }
    }
}
