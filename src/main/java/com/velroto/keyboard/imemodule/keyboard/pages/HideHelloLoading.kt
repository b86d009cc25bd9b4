/*
 * Hides the hello page's loading view on the main dispatcher, so any coroutine may call it.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun KeyboardHelloPage.hideHelloLoading() {
    withContext(Dispatchers.Main) {
        binding.helloLoadingRoot.isVisible = false
    }
}
