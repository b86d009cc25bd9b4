/*
 * Holds a success flag, session id and message, none of them nullable.
 */
package com.velroto.repo.entity

data class DeleteSessionResponse(
    val success: Boolean,
    val session_id: String,
    val message: String
)
