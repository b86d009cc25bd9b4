/*
 * Holds a success flag, session id, title, creation time string and message, none of them
 * nullable.
 */
package com.velroto.repo.entity

data class ChatbotSessionEntity(
    val success: Boolean,
    val session_id: String,
    val title: String,
    val created_at: String,
    val message: String
)
