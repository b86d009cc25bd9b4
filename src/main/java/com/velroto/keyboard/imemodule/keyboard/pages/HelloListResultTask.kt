/*
 * Applies an AI list response to the page. On load-more it inserts each item before the load-more
 * slot and scrolls to the first new one; otherwise it replaces the adapter list. A non-empty
 * result reports the time since the last request and restarts that clock. Only the first page is
 * saved to the style cache.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import android.view.View
import com.velroto.repo.api.AIBeggingRsp
import com.velroto.report.ReportManager
import kotlin.math.abs

/** 将 AI 列表结果提交到 UI（初始加载或加载更多） */
internal class HelloListResultTask(
    private val page: ImHelloPage,
    private val helloListResult: AIBeggingRsp?,
    private val isLoadMore: Boolean
) {
  fun run() {
    if (helloListResult?.suggest_chat_response?.isNotEmpty() == true) {
      if (isLoadMore) {
        page.binding.emptyMain.visibility = View.GONE
        page.onLoadingMore()
        val newData = helloListResult?.suggest_chat_response ?: mutableListOf()
        if (newData.isNotEmpty()) {
          for (item in newData) {
            val insertPosition = page.insertItemBeforeLoadMore(item)
            // -1 means unset, so only the first inserted item records the scroll target; for three
            // items inserted at 5, 6 and 7, it stays 5.
            if (page.loadMoreStartPosition == -1) {
              page.loadMoreStartPosition = insertPosition
            }
          }
          // Posting defers the scroll to a later handler pass, after all the inserts above.
          page.uiHandler.post { page.scrollToLoadMorePosition() }
        }
        page.removePlaceholderItems()
        page.stopLoadingMore()
        page.binding.helloRefreshLayout.finishLoadMore()
      } else {
        page.helloAdapter.submitList(helloListResult?.suggest_chat_response)
        page.hideLoading()
        page.stopLoadingMore()
      }

      // abs keeps the reported duration non-negative even if the clock moved backwards.
      val time = abs(System.currentTimeMillis() - page.lastRequestTime)
      val data = HashMap<String, Any>()
      data["generation_duration_ms"] = time
      ReportManager.onEventObject(
          page.service.applicationContext, "generate_content_finish", data)
      page.lastRequestTime = System.currentTimeMillis()
      if (!isLoadMore) {
        page.saveCurrentStyleCache()
      }
    } else {
      Log.i("keyboard", "empty style")
      // A null or empty response clears the list on a first load, but on load-more it only ends
      // the loading indicator.
      if (!isLoadMore) {
        page.hideLoading()
        page.helloAdapter.submitList(mutableListOf())
      } else {
        page.removePlaceholderItems()
        page.stopLoadingMore()
        page.binding.helloRefreshLayout.finishLoadMore()
      }
      page.currentIsLoadMore = false
    }
  }
}
