/*
 * Pairs a success flag with a list of Statistics entries.
 */
package com.velroto.repo.entity

data class ChatListEntity(
    val success: Boolean,
    val statistics: List<Statistics>
)
