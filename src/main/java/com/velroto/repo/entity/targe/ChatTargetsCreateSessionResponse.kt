/*
 * Plain data record pairing a session_id string with a message.
 */
package com.velroto.repo.entity.targe

data class ChatTargetsCreateSessionResponse(
    val session_id: String,  // ✅ 注意：是 session_id，不是 session
    val message: String
)
