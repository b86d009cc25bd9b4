package com.velroto.repo.entity.targe

// 响应数据模型
data class uploadAvatarResponse(
    val message: String,
    val url: String,
    val filename: String
)
