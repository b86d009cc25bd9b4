package com.velroto.repo.entity.task

// 任务完成记录响应模型
data class CompleteTaskEntity(
    val success: Boolean,
    val message: String,
    val task_status: String? = null,
    val task_name: String = "",
    val points_reward: Int = 0,
    val task_image_url: String? = null
) {
    // 接口返回成功时，task_status 为 success 才算任务真正完成
    val isTaskSuccess: Boolean
        get() = task_status == "success"
}
