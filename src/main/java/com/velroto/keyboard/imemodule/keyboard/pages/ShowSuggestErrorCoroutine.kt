/*
 * Passes a failed result's exception message to page.showError, or an empty string when there is
 * none.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

internal class ShowSuggestErrorCoroutine(
    private val page: KeyboardAiBackPage,
    private val result: Result<Unit>,
) {
    suspend fun invoke() {
        page.showError(result.exceptionOrNull()?.message.orEmpty())
    }
}
