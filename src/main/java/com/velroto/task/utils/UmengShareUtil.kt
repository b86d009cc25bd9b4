/*
 * Builds an invite link from an invite code and shares it as a web card whose title and
 * description come from the caller or from the Chinese defaults. shareInviteLink opens a picker
 * panel listing five platforms, while the other methods skip the panel and share straight to one
 * fixed platform. Each method builds its own copy of the link and UMWeb, then attaches the
 * caller's listener or falls back to defaultShareListener. Exceptions thrown while building or
 * starting the share are caught and only logged. The outcome of the share arrives later through
 * the listener callbacks, since no method returns a result.
 */
package com.velroto.task.utils

import android.app.Activity
import android.util.Log
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

/**
 * 友盟分享工具类
 * 支持微信、QQ、微博等多平台分享
 */
object UmengShareUtil {
    
    /**
     * Tags every log line here, including those from defaultShareListener, so filtering on it
     * shows the whole share flow.
     */
    private const val TAG = "UmengShareUtil"
    
    /**
     * 默认分享监听器
     */
    val defaultShareListener = object : UMShareListener {
        // The four callbacks only log the platform name and change no state. A caller that needs
        // to react to success, failure or cancel must pass its own listener.
        override fun onStart(platform: SHARE_MEDIA) {
            Log.d(TAG, "开始分享到: ${platform.name}")
        }
        
        override fun onResult(platform: SHARE_MEDIA) {
            Log.d(TAG, "分享成功: ${platform.name}")
        }
        
        // onError is the only callback that logs at error level and the only one handed the
        // Throwable.
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Log.e(TAG, "分享失败: ${platform.name}", t)
        }
        
        override fun onCancel(platform: SHARE_MEDIA) {
            Log.d(TAG, "取消分享: ${platform.name}")
        }
    }
    
    /**
     * 分享邀请链接
     * @param activity 当前Activity
     * @param inviteCode 邀请码
     * @param title 分享标题（可选，默认使用"邀请好友一起使用LIAO"）
     * @param description 分享描述（可选）
     * @param shareListener 分享监听器（可选）
     */
    fun shareInviteLink(
        activity: Activity,
        inviteCode: String,
        title: String = "邀请好友一起使用LIAO",
        description: String = "填写我的邀请码，双方均可获得积分奖励！",
        shareListener: UMShareListener? = null
    ) {
        // Errors the platform later reports through the listener's onError only log and do not
        // throw, so they never reach this catch.
        try {
            // 生成邀请链接
            val inviteUrl = "https://invite-share.example/invite?code=$inviteCode"
            // Logs the full link at debug level, invite code included, before anything is shown.
            Log.d(TAG, "分享链接: $inviteUrl")
            
            // 创建网页分享对象
            val web = UMWeb(inviteUrl).apply {
                // When the caller passes no title or description, the defaults are used, so the
                // card always carries text.
                setTitle(title)
                setDescription(description)
            }
            
            // 使用ShareAction进行分享
            val action = ShareAction(activity)
                .withMedia(web)
                .setDisplayList(
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA
                )
                .setCallback(shareListener ?: defaultShareListener)
        
            // 直接打开分享面板
            action.open()
        } catch (e: Exception) {
            // The method returns normally either way, so the caller cannot tell from the call
            // itself whether the panel appeared.
            Log.e(TAG, "分享失败", e)
            // Writes the same trace a second time, to standard error, after Log.e has already
            // recorded it.
            e.printStackTrace()
        }
    }
    
    /**
     * 分享到微信好友
     * @param activity 当前Activity
     * @param inviteCode 邀请码
     * @param title 分享标题（可选）
     * @param description 分享描述（可选）
     * @param shareListener 分享监听器（可选）
     */
    fun shareToWechat(
        activity: Activity,
        inviteCode: String,
        title: String = "邀请好友一起使用LIAO",
        description: String = "填写我的邀请码，双方均可获得积分奖励！",
        shareListener: UMShareListener? = null
    ) {
        // Unlike shareInviteLink, this shows no panel and does not log the link. setPlatform fixes
        // WEIXIN and share() starts it directly.
        try {
            // Each method builds this string separately, so a change to the link format must be
            // repeated in every copy to keep them matching.
            val inviteUrl = "https://invite-share.example/invite?code=$inviteCode"
            val web = UMWeb(inviteUrl).apply {
                setTitle(title)
                setDescription(description)
            }
            
            // The chain keeps no reference to the ShareAction, so platform, media and callback
            // must all be set before the closing share() call.
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(shareListener ?: defaultShareListener)
                .share()
        } catch (e: Exception) {
            Log.e(TAG, "分享到微信失败", e)
            e.printStackTrace()
        }
    }
    
    /**
     * 分享到微信朋友圈
     * @param activity 当前Activity
     * @param inviteCode 邀请码
     * @param title 分享标题（可选）
     * @param description 分享描述（可选）
     * @param shareListener 分享监听器（可选）
     */
    fun shareToWechatCircle(
        activity: Activity,
        inviteCode: String,
        title: String = "邀请好友一起使用LIAO",
        description: String = "填写我的邀请码，双方均可获得积分奖励！",
        shareListener: UMShareListener? = null
    ) {
        // Same flow as shareToWechat, with the target changed to WEIXIN_CIRCLE.
        try {
            // Must stay identical to the link built by the other share methods.
            val inviteUrl = "https://invite-share.example/invite?code=$inviteCode"
            val web = UMWeb(inviteUrl).apply {
                setTitle(title)
                setDescription(description)
            }
            
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener ?: defaultShareListener)
                .share()
        } catch (e: Exception) {
            Log.e(TAG, "分享到微信朋友圈失败", e)
            e.printStackTrace()
        }
    }
    
    /**
     * 分享到QQ
     * @param activity 当前Activity
     * @param inviteCode 邀请码
     * @param title 分享标题（可选）
     * @param description 分享描述（可选）
     * @param shareListener 分享监听器（可选）
     */
    fun shareToQQ(
        activity: Activity,
        inviteCode: String,
        title: String = "邀请好友一起使用LIAO",
        description: String = "填写我的邀请码，双方均可获得积分奖励！",
        shareListener: UMShareListener? = null
    ) {
        // Same flow as shareToWechat, with the target changed to QQ.
        try {
            val inviteUrl = "https://invite-share.example/invite?code=$inviteCode"
            val web = UMWeb(inviteUrl).apply {
                setTitle(title)
                setDescription(description)
            }
            
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(shareListener ?: defaultShareListener)
                .share()
        } catch (e: Exception) {
            Log.e(TAG, "分享到QQ失败", e)
            e.printStackTrace()
        }
    }
    
    /**
     * 分享到QQ空间
     * @param activity 当前Activity
     * @param inviteCode 邀请码
     * @param title 分享标题（可选）
     * @param description 分享描述（可选）
     * @param shareListener 分享监听器（可选）
     */
    fun shareToQZone(
        activity: Activity,
        inviteCode: String,
        title: String = "邀请好友一起使用LIAO",
        description: String = "填写我的邀请码，双方均可获得积分奖励！",
        shareListener: UMShareListener? = null
    ) {
        // Same flow as shareToWechat, with the target changed to QZONE.
        try {
            val inviteUrl = "https://invite-share.example/invite?code=$inviteCode"
            val web = UMWeb(inviteUrl).apply {
                setTitle(title)
                setDescription(description)
            }
            
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .withMedia(web)
                .setCallback(shareListener ?: defaultShareListener)
                .share()
        } catch (e: Exception) {
            Log.e(TAG, "分享到QQ空间失败", e)
            e.printStackTrace()
        }
    }
    
    /**
     * 分享到新浪微博
     * @param activity 当前Activity
     * @param inviteCode 邀请码
     * @param title 分享标题（可选）
     * @param description 分享描述（可选）
     * @param shareListener 分享监听器（可选）
     */
    fun shareToSina(
        activity: Activity,
        inviteCode: String,
        title: String = "邀请好友一起使用LIAO",
        description: String = "填写我的邀请码，双方均可获得积分奖励！",
        shareListener: UMShareListener? = null
    ) {
        // Same flow as shareToWechat, with the target changed to SINA.
        try {
            val inviteUrl = "https://invite-share.example/invite?code=$inviteCode"
            val web = UMWeb(inviteUrl).apply {
                setTitle(title)
                setDescription(description)
            }
            
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(shareListener ?: defaultShareListener)
                .share()
        } catch (e: Exception) {
            // Like every other catch here, this swallows the exception after logging it, so the
            // caller gets no signal of the failure.
            Log.e(TAG, "分享到新浪微博失败", e)
            e.printStackTrace()
        }
    }
}
