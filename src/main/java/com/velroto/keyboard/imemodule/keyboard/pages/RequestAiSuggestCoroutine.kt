/*
 * Requests AI suggestions from the page's repository and applies the outcome on the main
 * dispatcher. A null response shows an empty error and a response is rendered. Any exception in
 * the block, including one from those UI steps, shows its message instead.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

internal class RequestAiSuggestCoroutine(
    private val page: KeyboardAiBackPage,
    private val multipartBody: MultipartBody.Part,
    private val isLoadMore: Boolean,
) {

    suspend fun invoke() {
        val result = runCatching {
            val rsp = page.repo.requestAiSuggest(
                multipartBody,
                isLoadMore = isLoadMore
            )
            if (rsp == null) {
                withContext(Dispatchers.Main) {
                    ShowEmptyErrorCoroutine(page).invoke()
                }
                // Leaving here counts as success, so the failure branch below is skipped.
                return@runCatching
            }
            withContext(Dispatchers.Main) {
                RenderSuggestCoroutine(isLoadMore, page, rsp).invoke()
            }
        }
        if (result.isFailure) {
            withContext(Dispatchers.Main) {
                ShowSuggestErrorCoroutine(page, result).invoke()
            }
        }
    }
}
