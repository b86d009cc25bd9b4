package com.velroto.task.model

/**
 * 邀请记录数据模型
 */
data class InvitationRecord(
    val id: String,
    val title: String,           // 标题
    val subtitle: String,        // 子标题
    val time: String,            // 时间
    val points: Int,             // 积分数量
    val isFirstRecord: Boolean = false  // 是否为第一条记录
)
