/*
 * Obtains the TaskRepo from the shared RepositoryManager instance, looked up by its class.
 */
package com.velroto.task

import com.velroto.base.repo.RepositoryManager
import com.velroto.task.repo.TaskRepo

/**
 * 创建 TaskRepo 实例
 */
internal fun createTaskRepo(): TaskRepo {
    return RepositoryManager.getInstance().dispatchRepository(TaskRepo::class.java)
}
