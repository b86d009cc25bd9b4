package com.velroto.app.chatbot

import com.velroto.repo.UserInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 用刷新后的用户信息更新会员/点数显示
 */
internal class CharacterSelectActivityShowMembershipCredits(
    private val newUTM: UserInfo,
    private val activity: CharacterSelectActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showMembershipCredits(newUTM)
    }
}
