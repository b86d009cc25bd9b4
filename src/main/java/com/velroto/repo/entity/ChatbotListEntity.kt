/*
 * Pairs a success flag with a list of Master entries.
 */
package com.velroto.repo.entity

data class ChatbotListEntity(
    val success: Boolean,
    val masters: List<Master>
)
