/*
 * Shows the page error, then resets load-more state, returning the start position to its -1 unset
 * marker.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

/** AI 列表请求失败后的错误展示与加载态复位 */
internal class ShowErrorAfterAiList(private val page: ImHelloPage) {
  fun run() {
    page.showError()
    page.currentIsLoadMore = false
    page.loadMoreStartPosition = -1
    page.hasScrolledToLoadMorePosition = false
  }
}
