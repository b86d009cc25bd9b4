package com.velroto.repo.entity.task

// 任务完成记录响应模型
data class CompleteTaskEntity(
    val success: Boolean,
    val message: String
)
