/*
 * Hides the page's loading state and changes nothing else.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

/** 隐藏加载态 */
internal class HideLoadingTask(private val page: ImHelloPage) {
  fun run() {
    page.hideLoading()
  }
}
