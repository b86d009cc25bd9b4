package com.velroto.keyboard.imemodule.keyboard.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImSuggestPageTargetCheck(private val page: ImSuggestPage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = page.repo.getTargetCheckResult()
        withContext(Dispatchers.Main) {
            if (result.is_consistent == true) {
                page.hideMissLayout()
            } else if (result.is_consistent == false) {
                // 填错了对话目标
                page.showMissLayout()
            } else {
                page.hideMissLayout()
            }
        }
    }
}
