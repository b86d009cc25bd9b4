package com.velroto.keyboard.imemodule.keyboard.pages

import kotlinx.coroutines.CoroutineScope

//切换tab
internal class ImOcrPageSpendTabSwitchPoint(
    private val page: ImOcrPage,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        if (page.position == 1) {
            if (position != 1) {
                page.repo.resumePoint(1)
            } else {
                page.repo.resumePoint(2)
            }
        } else {
            page.repo.resumePoint(2)
        }

    }
}
