/*
 * Pairs a success flag with a nullable questions list; total defaults to zero.
 */
package com.velroto.repo.entity.task

data class ChatbotSampleQuestionsEntity(
    val success: Boolean,
    val questions: List<Question>? = null,
    val total: Int = 0 // total questions count
)
