package com.velroto.repo.entity.task

import com.google.gson.annotations.SerializedName

/**
 * 积分日志
 */
data class PointsLog(
    @SerializedName("id")
    val id: String,
    @SerializedName("points_change")
    val pointsChange: Int,
    @SerializedName("balance")
    val balance: Int,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("created_at")
    val createdAt: String
)
