/*
 * Hides loading, then shows only the checked style items and copies them into page.aiStyles; a
 * null result counts as empty.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.repo.entity.GridItem

/**
 * 将 AI 风格查询结果过滤已勾选项后提交给列表适配器。
 */
internal class StyleResultTask(
    private val page: ImHelloPage,
    private val result: List<GridItem>?
) {

    fun run(): Boolean {
        page.hideLoading()
        val styleResult = result ?: mutableListOf()
        page.aiStyleAdapter.submitList(styleResult.filter { it.isCheck }.toMutableList())
        page.aiStyles.clear()
        // Because the list was just cleared, this is true only if at least one item was checked.
        return page.aiStyles.addAll(styleResult.filter { it.isCheck })
    }
}
