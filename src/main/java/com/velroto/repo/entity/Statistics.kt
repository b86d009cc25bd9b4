/*
 * Session counters plus a summary rate typed as any Number.
 */
package com.velroto.repo.entity

data class Statistics(
    val total_sessions: Int,
    val sessions_with_summary: Int,
    val recent_sessions_7days: Int,
    val summary_rate: Number
)
