package com.velroto.repo

/**
 * Same shape as EventSseResult, but with the type field named type, and all fields mutable and
 * nullable.
 */
data class SseResult(
    var type: String? = null,
    var content: String?=null,
    var id: String? = null
)
