/*
 * Receives the outcome of a QQ authorization through Umeng's UMAuthListener. Only a successful
 * result goes on to share the held UMWeb page, and it shares to the same platform that authorized.
 * Failure and cancellation log and then show a short toast on the held activity.
 */
package com.velroto.task.utils

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

/**
 * QQ授权回调监听器
 */
class UmengShareUtilQqAuthShareListener internal constructor(
    private val activity: Activity,
    private val web: UMWeb,
    private val shareListener: UMShareListener?
) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {
        Log.d("UmengShareUtil", "开始QQ授权: ${platform.name}")
    }

    /**
     * The data map and action code are ignored. When no listener was given, the share reports to
     * UmengShareUtil.defaultShareListener instead.
     */
    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>?) {
        Log.d("UmengShareUtil", "QQ授权成功: ${platform.name}")
        // 授权成功后分享
        ShareAction(activity)
            .setPlatform(platform)
            .withMedia(web)
            .setCallback(shareListener ?: UmengShareUtil.defaultShareListener)
            .share()
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        Log.e("UmengShareUtil", "QQ授权失败: ${platform.name}", t)
        Toast.makeText(activity, "QQ授权失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        Log.d("UmengShareUtil", "取消QQ授权: ${platform.name}")
        Toast.makeText(activity, "已取消QQ授权", Toast.LENGTH_SHORT).show()
    }

}
