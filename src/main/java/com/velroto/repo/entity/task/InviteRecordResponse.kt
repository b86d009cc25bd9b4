package com.velroto.repo.entity.task

import com.google.gson.annotations.SerializedName

/**
 * 邀请记录列表响应
 */
data class InviteRecordResponse(
    @SerializedName("total_invites")
    val totalInvites: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("records")
    val records: List<InviteRecord>
)
