package com.velroto.keyboard.imemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示正在输入、尚未上屏的文字（为空时隐藏）
 */
class ComposingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setComposingText(composing: CharSequence) {
        text = composing
        visibility = if (composing.isEmpty()) View.INVISIBLE else View.VISIBLE
    }
}
