package com.velroto.app.chatbot

import android.graphics.Color
import android.view.View
import com.velroto.app.R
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
        val binding = activity.binding
        if (newUTM.isVip || newUTM.isSuperuser) {
            binding.purchaseTip.text = "PRO"
            binding.freeUseTime.visibility = View.GONE
            binding.purchaseTip.setTextColor(Color.parseColor("#FFFFFF"))
            binding.creditsLayout.setBackgroundResource(R.drawable.bg_chatbot_vip)
        } else {
            binding.purchaseTip.text = "FREE"
            binding.purchaseTip.setTextColor(Color.parseColor("#C5BCFF"))
            binding.freeUseTime.visibility = View.VISIBLE
            val credits = newUTM.remainingUsage ?: 0
            if (credits > 999) {
                binding.freeUseTime.text = "999+"
            } else if (credits < 0) {
                binding.freeUseTime.text = "0"
            } else {
                binding.freeUseTime.text = "${credits}"
            }
        }
    }
}
