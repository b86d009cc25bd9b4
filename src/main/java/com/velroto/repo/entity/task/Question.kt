/*
 * Holds one question's id, text, two category levels and an optional emotion_master_id; every
 * field except id defaults to null.
 */
package com.velroto.repo.entity.task

data class Question(
    val id: Int,
    val category_level1: String? = null,
    val category_level2: String? = null,
    val question_text: String? = null,
    val emotion_master_id: String? = null
)
