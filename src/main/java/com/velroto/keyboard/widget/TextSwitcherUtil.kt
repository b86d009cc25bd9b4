package com.velroto.keyboard.widget

import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils

/**
 * 加载中轮播提示文字：TextSwitcher 每隔 switchInterval 切换到下一条（或随机一条）
 */
class TextSwitcherUtil {

    private var textSwitcher: TextSwitcher? = null
    private var handler: Handler? = null
    private var textColorRes: Int = R.color.im_first_loading_tip

    private var textList: List<String> = DEFAULT_TEXTS
    private var index = 0

    // 只播放一遍：到最后一条后停住
    private var playOnce = false

    // 随机选下一条（不与当前重复）
    var isRandomMode = true

    var switchInterval = 3000L

    private val switchRunnable = object : Runnable {
        override fun run() {
            val switcher = textSwitcher ?: return
            if (textList.isEmpty()) return
            if (playOnce && index >= textList.size - 1) return
            index = if (isRandomMode && textList.size > 1) {
                (textList.indices - index).random()
            } else {
                (index + 1) % textList.size
            }
            switcher.setText(textList[index])
            handler?.postDelayed(this, switchInterval)
        }
    }

    fun initView(
        switcher: TextSwitcher,
        handler: Handler,
        textSizeSp: Float = 13f,
        textColorRes: Int = R.color.im_first_loading_tip,
    ) {
        this.textSwitcher = switcher
        this.handler = handler
        this.textColorRes = textColorRes
        if (switcher.childCount == 0) {
            switcher.setFactory {
                TextView(switcher.context).apply { gravity = Gravity.CENTER_VERTICAL }
            }
        }
        switcher.inAnimation = AnimationUtils.loadAnimation(switcher.context, R.anim.anim_switcher_in)
        switcher.outAnimation = AnimationUtils.loadAnimation(switcher.context, R.anim.anim_switcher_out)
        for (i in 0 until switcher.childCount) {
            (switcher.getChildAt(i) as? TextView)?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                setTextColor(switcher.context.getColor(textColorRes))
            }
        }
    }

    fun setCustomTextList(list: List<String>) {
        textList = list
    }

    fun setPlayOnce(once: Boolean) {
        playOnce = once
    }

    /**
     * 从第一条（随机模式下为随机一条）开始轮播
     */
    fun startTextSwitcher() {
        val switcher = textSwitcher ?: return
        handler?.removeCallbacks(switchRunnable)
        if (textList.isEmpty()) return
        index = if (isRandomMode) textList.indices.random() else 0
        switcher.setCurrentText(textList[index])
        handler?.postDelayed(switchRunnable, switchInterval)
    }

    fun releaseTextSwitcher() {
        handler?.removeCallbacks(switchRunnable)
    }

    fun applyTheme(theme: Theme) {
        val switcher = textSwitcher ?: return
        val color = ThemeResourceUtils.getColor(switcher.context, textColorRes, theme.isDark)
        for (i in 0 until switcher.childCount) {
            (switcher.getChildAt(i) as? TextView)?.setTextColor(color)
        }
    }

    companion object {
        private val DEFAULT_TEXTS = listOf(
            "AI 正在思考…",
            "正在读懂聊天内容…",
            "正在揣摩对方心思…",
            "正在组织高情商回复…",
            "马上就好…",
        )
    }
}
