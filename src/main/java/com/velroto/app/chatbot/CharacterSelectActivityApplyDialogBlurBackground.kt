package com.velroto.app.chatbot

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CharacterSelectActivityApplyDialogBlurBackground(
    private val screenBitmap: Bitmap,
    private val activity: CharacterSelectActivity,
    private val blurRadius: Float,
    private val dialogView: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 获取Dialog布局在屏幕上的位置（在主线程上）
            val rect = withContext(Dispatchers.Main) {
                val location = IntArray(2)
                dialogView.getLocationInWindow(location)
                arrayOf(
                    location[0],
                    location[1],
                    dialogView.width,
                    dialogView.height
                )
            }

            // 截取对应区域的Bitmap并模糊处理
            val blurredBitmap = if (rect[2] > 0 && rect[3] > 0) {
                val startX = rect[0].coerceAtLeast(0)
                val startY = rect[1].coerceAtLeast(0)
                val width = rect[2].coerceAtMost(screenBitmap.width - startX)
                val height = rect[3].coerceAtMost(screenBitmap.height - startY)

                if (width > 0 && height > 0) {
                    // 创建对应区域的Bitmap
                    val areaBitmap = Bitmap.createBitmap(
                        screenBitmap, startX, startY, width, height
                    )
                    // 模糊处理
                    activity.blurBitmap(areaBitmap, blurRadius)
                } else {
                    null
                }
            } else {
                null
            }

            // 设置模糊背景到Dialog布局，使用圆角（在主线程上）
            withContext(Dispatchers.Main) {
                if (blurredBitmap != null) {
                    val background = BitmapDrawable(activity.resources, blurredBitmap)
                    dialogView.background = background

                    // 设置圆角
                    activity.applyRoundedCorners(dialogView, 16f)
                }

                // 显示Dialog布局
                dialogView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.e("CharacterSelectActivity", "处理模糊失败: ${e.message}")
            withContext(Dispatchers.Main) {
                dialogView.visibility = View.VISIBLE
            }
        }
    }
}
