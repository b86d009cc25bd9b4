/*
 * Progress record: counts are required, last_completed_at is null unless supplied.
 */
package com.velroto.repo.entity.task

data class Completion(
    val completed_count: Int,
    val current_progress: Int,
    val last_completed_at: String? = null
)
