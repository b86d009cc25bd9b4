package com.velroto.task.model

/**
 * 积分记录数据模型
 */
data class PointsRecord(
    val id: String,
    val title: String,           // 标题
    val time: String,            // 时间
    val points: Int              // 积分数量
)
