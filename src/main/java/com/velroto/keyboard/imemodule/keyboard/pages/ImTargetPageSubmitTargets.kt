package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.repo.entity.TargetEntity
import kotlinx.coroutines.CoroutineScope

internal class ImTargetPageSubmitTargets(
    private val page: ImTargetPage,
    private val dataList: List<TargetEntity>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        page.adapter.submitList(dataList)
    }
}
