package com.velroto.base.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// Token 表
@Deprecated("just for demo")
@Entity(tableName = "token")
data class TokenEntity(
    @PrimaryKey(autoGenerate = true) var keyId: Long = 0, // 主键id， 自增长
    // 接口返回的数据对象
    val access_token: String?,
    val token_type: String?,
    val refresh_token: String?,
    val expires_in: Int?,
    val scope: String?,
    val Provider: String?,
    val jti: String?
)
