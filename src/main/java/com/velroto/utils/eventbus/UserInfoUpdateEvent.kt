/*
 * Only userId is required; avatar, nickname and signature default to null.
 */
package com.velroto.utils.eventbus

data class UserInfoUpdateEvent(
    val userId: String,
    val avatar: String? = null,
    val nickname: String? = null,
    val signature: String? = null
)
