/*
 * Optional Data payload with message and status strings; every field defaults to null.
 */
package com.velroto.repo.entity

data class MemoryEntity(
    val data: Data? = null,
    val message: String? = null,
    val status: String? = null
)
