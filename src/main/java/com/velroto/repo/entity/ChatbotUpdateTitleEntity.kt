/*
 * Holds a success flag, message, session id and a new_title string, all non-null.
 */
package com.velroto.repo.entity

data class ChatbotUpdateTitleEntity(
    val success: Boolean,
    val message: String,
    val session_id: String,
    val new_title: String
)
