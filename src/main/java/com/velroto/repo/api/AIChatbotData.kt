/*
 * Holds one chatbot entry's style id, head number, name and content, with mutable empty defaults.
 */
package com.velroto.repo.api

data class AIChatbotData(
    var style_id: String = "",
    var head: Int = 0,
    var name: String = "",
    var content: String = ""
) {
    override fun toString(): String {
        return "AIChatbotData(style_id='$style_id',name='$name',head='$head', content='$content')"
    }
}
