package com.velroto.repo.entity.task

import com.google.gson.annotations.SerializedName

/**
 * 邀请记录
 */
data class InviteRecord(
    @SerializedName("id")
    val id: String,
    @SerializedName("invitee_id")
    val inviteeId: Int,
    @SerializedName("invitee_fullname")
    val inviteeFullname: String?,
    @SerializedName("inviter_id")
    val inviterId: Int,
    @SerializedName("inviter_fullname")
    val inviterFullname: String?,
    @SerializedName("points_earned")
    val pointsEarned: Int,
    @SerializedName("record_type")
    val recordType: String,
    @SerializedName("created_at")
    val createdAt: String
)
