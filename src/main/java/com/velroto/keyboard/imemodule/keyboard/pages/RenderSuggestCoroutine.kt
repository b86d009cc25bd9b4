/*
 * Applies a suggestion response to the page, choosing what to do by whether it came from a
 * load-more request.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.repo.api.AISuggestionRsp

internal class RenderSuggestCoroutine(
    private val isLoadMore: Boolean,
    private val page: KeyboardAiBackPage,
    private val rsp: AISuggestionRsp,
) {
    suspend fun invoke() {
        // The load-more path appends the new suggestions and closes out paging: it hides the
        // error, clears isAiRequest and stops both load-more indicators.
        if (isLoadMore) {
            page.aiSuggestAdapter.addAll(rsp.suggest_chat_response)
            page.binding.errorLayout.visibility = View.GONE
            page.isAiRequest = false
            page.binding.refreshLayout.finishLoadMore()
            page.bindingFooter.finishLoadMore()
        } else {
            page.renderSuggestList(rsp.suggest_chat_response)
        }
    }

}
