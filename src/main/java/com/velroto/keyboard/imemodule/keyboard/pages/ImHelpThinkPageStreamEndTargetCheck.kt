package com.velroto.keyboard.imemodule.keyboard.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImHelpThinkPageStreamEndTargetCheck(
    private val page: ImHelpThinkPage,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = page.repo.getTargetCheckResult()
        withContext(Dispatchers.Main) {
            target.is_consistent?.let {
                if (it) {
                    page.hideMissLayout()
                } else {
                    page.showMissLayout()
                }
            } ?: kotlin.run {
                page.hideMissLayout()
            }
        }
    }
}
