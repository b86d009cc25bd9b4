/*
 * Immutable record of display text, optional avatar, linked ids and sort position.
 */
package com.velroto.repo.entity

data class Master(
    val id: String,
    val name: String,
    val description: String,
    val avatar_url: String?,
    val rag_collection_id: String,
    val llm_config_id: Int,
    val sort_order: Int
)
