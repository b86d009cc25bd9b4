/*
 * Immutable session record with string timestamps; only last_message and emotion_master_id may be
 * null.
 */
package com.velroto.repo.entity

data class Sesssion(
    val session_id: String,
    val title: String,
    val summary: String,
    val created_at: String,
    val updated_at: String,
    val has_summary: Boolean,
    val last_message: String?,
    val emotion_master_id: String?
)
