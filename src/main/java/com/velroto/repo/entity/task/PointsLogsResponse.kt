package com.velroto.repo.entity.task

import com.google.gson.annotations.SerializedName

/**
 * 积分日志响应
 */
data class PointsLogsResponse(
    @SerializedName("logs")
    val logs: List<PointsLog>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("total_pages")
    val totalPages: Int
)
