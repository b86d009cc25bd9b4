/*
 * Groups task items into five category lists, each defaulting to an empty list when not given.
 */
package com.velroto.repo.entity.task

data class TasksStatusEntity(
    val special: List<TaskItem> = emptyList(),
    val permanent: List<TaskItem> = emptyList(),
    val invite_series: List<TaskItem> = emptyList(),
    val daily: List<TaskItem> = emptyList(),
    val random: List<TaskItem> = emptyList()
)
