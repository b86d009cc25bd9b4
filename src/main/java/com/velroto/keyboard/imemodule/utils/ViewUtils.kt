package com.velroto.keyboard.imemodule.utils

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.velroto.keyboard.startVibrator
import com.velroto.utils.OnSingleClickListener

/**
 * 单击监听（过滤快速重复点击），vibrate 为 true 时点击先震动
 */
fun View.setOnSingleClickListener(vibrate: Boolean, block: (View) -> Unit) {
    setOnClickListener(
        object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                if (vibrate) view.context.startVibrator()
                block(view)
            }
        }
    )
}

/**
 * 把 View 当前的内容画成一张位图（用于模糊背景）
 */
fun View.getMyBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

val Context.clipboardManager: ClipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
