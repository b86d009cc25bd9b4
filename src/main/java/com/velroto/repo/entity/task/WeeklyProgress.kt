/*
 * Tracks a task's weekly day counts, per-day statuses and completion flag.
 */
package com.velroto.repo.entity.task

data class WeeklyProgress(
    val total_days: Int,
    val completed_days: Int,
    val remaining_days: Int,
    val daily_status: List<DailyStatus>,
    val is_completed: Boolean
)
