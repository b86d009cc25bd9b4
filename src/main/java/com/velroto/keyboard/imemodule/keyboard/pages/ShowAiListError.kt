/*
 * Runs the page's showError on the main dispatcher, where view updates belong.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun KeyboardHelloPage.showAiListError() {
    withContext(Dispatchers.Main) {
        showError()
    }
}
