/*
 * Immutable record of one role: integer identifiers, an active flag, and text fields for name,
 * description, image and tags.
 */
package com.velroto.repo.entity

data class Role(
    val id: Int,
    val user_id: Int,
    val role_id: Int,
    val role_type: Int,
    val index: Int,
    val active: Boolean,
    val role_name: String,
    val role_description: String,
    val role_image: String,
    val tags: String
)
