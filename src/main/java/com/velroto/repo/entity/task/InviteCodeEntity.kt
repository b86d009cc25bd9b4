package com.velroto.repo.entity.task

// 邀请码相关模型
data class InviteCodeEntity(
    val code: String,
    val created_at: String
)
