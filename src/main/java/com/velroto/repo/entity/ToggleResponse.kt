/*
 * Toggle outcome: a success flag, message text and the resulting enabled state.
 */
package com.velroto.repo.entity

data class ToggleResponse(
    val success: Boolean,
    val message: String,
    val is_enabled: Boolean
)
