/*
 * Holds one task's data as an immutable value; TasksStatusEntity groups lists of these by
 * category.
 */
package com.velroto.repo.entity.task

/**
 * Nullable fields default to null and may be omitted when constructing; all others must be
 * supplied.
 */
data class TaskItem(
    val task_id: String,
    val event_id: String,
    val task_name: String,
    val task_description: String? = null,
    val task_type: String,
    val points_reward: Int,
    val required_count: Int,
    val image_url: String? = null,
    val completion: Completion,
    val is_completed: Boolean,
    val weekly_sign_in_dates: List<String>? = null,
    val weekly_progress: WeeklyProgress? = null,
    val daily_completion_limit: Int? = null
) {
}
