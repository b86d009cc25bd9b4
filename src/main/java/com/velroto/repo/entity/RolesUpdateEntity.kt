package com.velroto.repo.entity

// 更新角色（users/roles）的返回
data class RolesUpdateEntity(
    val success: Boolean? = null,
    val message: String? = null
)
