/*
 * Holds one TasksStatusEntity snapshot and answers task lookups from it without a network call.
 * Callers save, read, query by id or clear that snapshot.
 */
package com.velroto.task

import android.util.Log
import com.velroto.localkv.ObjectDelegation
import com.velroto.localkv.SPRepository
import com.velroto.repo.entity.task.TaskItem
import com.velroto.repo.entity.task.TasksStatusEntity

object TaskCache {

    /**
     * Reads and writes go through ObjectDelegation on the default SPRepository store, and the !!
     * throws if that store is null when TaskCache is first used.
     */
    private var cachedTasks by ObjectDelegation<TasksStatusEntity?>(SPRepository.getInstance().default!!, TasksStatusEntity::class.java)

    /**
     * 保存任务缓存
     */
    fun saveTasksCache(tasks: TasksStatusEntity) {
        cachedTasks = tasks
    }

    /**
     * 获取任务缓存
     */
    fun getTasksCache(): TasksStatusEntity? {
        return cachedTasks
    }

    /**
     * 根据 task_id 查找任务
     * @param taskId 任务ID
     * @return 找到的任务，如果未找到则返回 null
     */
    fun getTaskById(taskId: String): TaskItem? {
        val tasks = cachedTasks ?: return null

        // 遍历所有类型的任务列表
        val allTasks = tasks.daily +
                       tasks.invite_series +
                       tasks.special +
                       tasks.permanent +
                       tasks.random

        // Lists are joined as daily, invite_series, special, permanent, random, so if an id
        // appears twice the earlier list wins.
        return allTasks.find { it.task_id == taskId }
    }

    /**
     * 判断任务是否完成
     * @param taskId 任务ID
     * @return Boolean 任务是否完成，如果任务不存在则返回 false
     * @note 不会请求网络，直接从本地缓存查询
     */
    fun isTaskCompleted(taskId: String): Boolean {
        val task = getTaskById(taskId)
        // An unknown id or an empty cache counts as not completed.
        if (task == null) {
            Log.w("TaskCache", "任务 $taskId 不存在")
            return false
        }
        return task.is_completed
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        cachedTasks = null
    }
}
