/*
 * Mutable suggestion record with style fields, an optional explanation and reply fields parsed
 * from the SSE stream. Constructor values default to empty, false or null.
 */
package com.velroto.repo.api

data class AISuggestionData(
    var style_id: String = "",
    var style_name: String = "",
    var content: String = "",
    var explain: String? = null,
    var isOpen: Boolean = false,
    // 识图 SSE 解析出的帮我回项（SseStreamParser）
    var id: String = "",
    var type: String = "",
    var msg: String = "",
    var back: String = "",
) {
    /**
     * These are declared in the body, so equals, hashCode and copy ignore them; isLoading starts
     * true.
     */
    var isTestEnd: Boolean = false
    var layoutType: Int = 0
    var taskTime: Long = 0L
    var isLoading: Boolean = true

    override fun toString(): String {
        return "AISuggestionData(style_id='$style_id', style_name='$style_name', content='$content')"
    }
}
