/*
 * Holds one page of Sesssion items with total_count, limit, offset and a has_more flag.
 */
package com.velroto.repo.entity

data class ChatbotSessionListEntity(
    val success: Boolean,
    val sessions: List<Sesssion>,
    val total_count: Int,
    val limit: Int,
    val offset: Int,
    val has_more: Boolean
)
