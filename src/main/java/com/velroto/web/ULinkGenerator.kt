/*
 * Builds invite share links by appending the invite code and a fixed share channel parameter to a
 * base URL, logging each link produced.
 */
package com.velroto.web

import android.util.Log

/**
 * U-Link 链接生成器
 * 用于生成带邀请码参数的分享链接
 */
object ULinkGenerator {

    private const val TAG = "ULink"
    private const val SHARE_BASE_URL = "https://share-app.example/um"

    /**
     * 生成分享链接
     * @param inviteCode 邀请码
     * @return 完整的分享链接
     */
    fun generateInviteLink(inviteCode: String): String {
        val link = "$SHARE_BASE_URL/invite?code=$inviteCode&um_chnnl=share"
        Log.d(TAG, "✅ [Generator] 生成分享链接: $link")
        return link
    }
}
