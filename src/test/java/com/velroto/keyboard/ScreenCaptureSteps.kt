package com.velroto.keyboard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.projection.IMediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import java.lang.reflect.Proxy
import kotlin.random.Random
import org.robolectric.Robolectric

// 截屏的两步（测试用）：用户在截屏页同意录屏后启动截屏服务；屏幕送来一帧

/** 系统授权对话框返回的数据：带一个屏幕录制令牌 */
fun projectionGrant(): Intent {
    val projection = Proxy.newProxyInstance(ScreenCaptureService::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, m, _ ->
        when (m.returnType) {
            Boolean::class.javaPrimitiveType -> true
            Int::class.javaPrimitiveType -> 0
            else -> null
        }
    }
    val token = object : Binder() {
        override fun queryLocalInterface(descriptor: String): IInterface = projection as IInterface
    }
    return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token) })
}

/** 截屏页把授权和场景交给截屏服务 */
fun startScreenCapture(scene: String): ScreenCaptureService {
    val intent = Intent().putExtra("resultCode", Activity.RESULT_OK).putExtra("data", projectionGrant())
        .putExtra(ScreenCaptureActivity.EXTRA_SCENE, scene)
    return Robolectric.buildService(ScreenCaptureService::class.java, intent).create().startCommand(0, 1).get()
}

/** 镜像屏幕送来一帧（噪点），服务把它存下并通知。Robolectric 的 ImageReader 出不了帧：这一帧直接交给服务的保存一步 */
fun ScreenCaptureService.screenShowsAFrame(scene: String) {
    val (w, h) = resources.displayMetrics.run { widthPixels to heightPixels }
    val frame = Bitmap.createBitmap(IntArray(w * h) { Random.nextInt() or (0xFF shl 24) }, w, h, Bitmap.Config.ARGB_8888)
    ScreenCaptureService::class.java.getDeclaredMethod("saveAndNotify", Bitmap::class.java, String::class.java)
        .apply { isAccessible = true }.invoke(this, frame, scene)
}
