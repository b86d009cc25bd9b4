package com.velroto.repo

/**
 * Mutable holder of an event's type, content and id, where every field is nullable and defaults to
 * null.
 */
data class EventSseResult(
    var event_type: String? = null,
    var content: String?=null,
    var id: String? = null
)
