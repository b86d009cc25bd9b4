/*
 * Calls page.showError with an empty message when no response came back.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

internal class ShowEmptyErrorCoroutine(
    private val page: KeyboardAiBackPage,
) {
    suspend fun invoke() {
        page.showError("")
    }
}
