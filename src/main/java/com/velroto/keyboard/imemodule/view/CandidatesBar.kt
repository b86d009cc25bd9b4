package com.velroto.keyboard.imemodule.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 键盘顶部的候选栏（容纳 AI 入口等按钮）
 */
class CandidatesBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
