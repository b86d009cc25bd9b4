package com.velroto.task

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 任务上报管理：决定是否需要（补）报，并记录每次上报的结果
 */
object DataReportManager {

    /**
     * 检查是否需要补报：本地任务缓存中已完成的任务不再上报；每日任务只认今天的完成（缓存可能是前一天的）
     */
    fun checkNeedReplyForTask(context: Context, taskId: String): Boolean {
        val task = TaskCache.getTaskById(taskId)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val stale = task?.daily_completion_limit != null && task.completion.last_completed_at?.startsWith(today) != true
        return !TaskCache.isTaskCompleted(taskId) || stale
    }

    /**
     * 记录任务上报结果（成功、失败或被拦截）
     */
    fun reportTaskComplete(context: Context, taskId: String, success: Boolean) {
        Log.d("DataReportManager", "任务上报: $taskId, success=$success")
    }
}
