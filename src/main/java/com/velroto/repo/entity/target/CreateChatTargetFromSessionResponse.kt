/*
 * Data record of a chat target; only target_id, user_id and target_name are required, the rest
 * default to null.
 */
package com.velroto.repo.entity.target

data class CreateChatTargetFromSessionResponse(
    val target_id: Int,
    val user_id: Int,
    val target_name: String,
    val target_platform: List<String>? = null,
    val target_profile_data: Map<String, Any>? = null,
    val state: String? = null,
    val create_time: String? = null,
    val latest_update_time: String? = null
)
