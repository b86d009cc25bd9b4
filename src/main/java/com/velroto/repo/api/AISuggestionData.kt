package com.velroto.repo.api

data class AISuggestionData(
    var style_id: String = "",
    var style_name: String = "",
    var content: String = "",
    var explain: String? = null,
    var isOpen: Boolean = false,
) {
    var isTestEnd: Boolean = false
    var layoutType: Int = 0
    var taskTime: Long = 0L
    var isLoading: Boolean = true

    override fun toString(): String {
        return "AISuggestionData(style_id='$style_id', style_name='$style_name', content='$content')"
    }
}
