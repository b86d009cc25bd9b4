/*
 * Hides loading and replaces the page's aiStyles with the config's checked items, on the main
 * dispatcher.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import androidx.core.view.isVisible
import com.velroto.repo.entity.ConfigStyleBean
import com.velroto.repo.entity.GridItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun KeyboardHelloPage.applyCheckedStyles(resultInfo: ConfigStyleBean) {
    withContext(Dispatchers.Main) {
        binding.helloLoadingRoot.isVisible = false
        // A null config yields an empty list, so aiStyles ends up cleared.
        val allList = resultInfo.config ?: ArrayList<GridItem>()
        val checkedList = allList.filter { config -> config.isCheck }
        aiStyles.clear()
        aiStyles.addAll(checkedList)
    }
}
