/*
 * Ends the hello page's loading state on the main dispatcher after a suggestion response, using
 * isLoadMore to choose between closing the footer and refresh layout's load-more or the initial
 * loading.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import androidx.core.view.isVisible
import com.velroto.repo.api.AIBeggingRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun KeyboardHelloPage.updateHelloList(resp: AIBeggingRsp?, isLoadMore: Boolean) {
    withContext(Dispatchers.Main) {
        // The safe call makes a null response count as empty too.
        if (resp?.suggest_chat_response.isNullOrEmpty()) {
            Log.i("keyboard", "empty style")
            if (isLoadMore) {
                bindingFooter.finishLoadMore()
                binding.helloRefreshLayout.finishLoadMore()
            } else finishLoading()
            return@withContext
        }
        if (isLoadMore) {
            binding.helloErrorLayout.isVisible = false
            bindingFooter.finishLoadMore()
            binding.helloRefreshLayout.finishLoadMore()
        } else finishLoading()
    }
}
