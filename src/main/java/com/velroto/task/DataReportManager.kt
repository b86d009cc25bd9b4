package com.velroto.task

import android.content.Context
import android.util.Log

/**
 * 任务上报管理：决定是否需要（补）报，并记录每次上报的结果
 */
object DataReportManager {

    /**
     * 检查是否需要补报：本地任务缓存中已完成的任务不再上报
     */
    fun checkNeedReplyForTask(context: Context, taskId: String): Boolean {
        return !TaskCache.isTaskCompleted(taskId)
    }

    /**
     * 记录任务上报结果（成功、失败或被拦截）
     */
    fun reportTaskComplete(context: Context, taskId: String, success: Boolean) {
        Log.d("DataReportManager", "任务上报: $taskId, success=$success")
    }
}
