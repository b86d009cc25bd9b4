package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.repo.UserInfo
import kotlinx.coroutines.CoroutineScope

// 显示免费次数
internal class ImMainPageShowFreeUseCount(
    private val result: UserInfo,
    private val page: ImMainPage,
    private val count: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val freeUseTime: Int = (result.remainingUsage ?: 0)

        if (freeUseTime > 999) {
            page.service.mInputView.binding.freeUseTime.text = "999+"
        } else if (freeUseTime < 0) {
            page.service.mInputView.binding.freeUseTime.text = "0"
        } else {
            page.service.mInputView.binding.freeUseTime.text = freeUseTime.toString()
        }
    }
}
