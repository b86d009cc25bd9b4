/*
 * Holds an optional pending_task and relationship_stage string, both null unless given.
 */
package com.velroto.repo.entity

data class CurrentState(
    val pending_task: String? = null,
    val relationship_stage: String? = null
)
