/*
 * All four fields are nullable and default to null, so callers can construct it with no arguments.
 */
package com.velroto.repo.entity

data class SemanticMemory(
    val current_state: CurrentState? = null,
    val key_facts: List<String>? = null,
    val last_summarized_ts: String? = null,
    val summary: String? = null
)
