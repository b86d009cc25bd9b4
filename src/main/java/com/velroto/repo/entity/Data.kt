/*
 * Holds an optional semantic_memory and target_id, both defaulting to null when omitted.
 */
package com.velroto.repo.entity

data class Data(
    val semantic_memory: SemanticMemory? = null,
    val target_id: Int? = null
)
