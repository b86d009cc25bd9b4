package com.velroto.repo.entity

// 消耗积分（users/me/consume-points）的返回
data class resumePointEntity(
    val success: Boolean? = null,
    val message: String? = null,
    val remaining_points: Int? = null
)
