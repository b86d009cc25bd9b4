/*
 * One day's status: date and weekday strings plus three boolean flags.
 */
package com.velroto.repo.entity.task

data class DailyStatus(
    val date: String,
    val weekday: String,
    val completed: Boolean,
    val is_today: Boolean,
    val is_future: Boolean
)
