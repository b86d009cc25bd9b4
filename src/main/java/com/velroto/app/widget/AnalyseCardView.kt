/*
 * A FrameLayout that inflates the analyse card layout into itself and, during construction, fills
 * the title, subtitle, their colours and the icon from XML attributes. The binding is created in
 * its field initializer, which runs before the init block, so initAttributes can already reach
 * tvTitle, tvSubtitle and ivIcon. After construction, the public setters change the title, the
 * subtitle or the arrow drawable directly on the bound views.
 */
package com.velroto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.velroto.app.R
import com.velroto.app.databinding.LayoutHomeAnalyseCardBinding

/**
 * 自定义视图，用于显示分析卡片，其布局填充自文件 layout_home_analyse_card.xml。
 * 此视图提供了一组方法，可以方便地自定义分析卡片的外观。
 */
class AnalyseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutHomeAnalyseCardBinding =
        LayoutHomeAnalyseCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // 从自定义属性中初始化标题、副标题等属性
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Values missing from the XML are looked up through the defStyleAttr theme attribute; no
        // default style resource is given.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.AnalyseCardView,
            defStyleAttr,
            0
        )

        binding.tvTitle.apply {
            // An unset attribute gives null, which leaves the title empty.
            text = typedArray.getString(R.styleable.AnalyseCardView_titleText)
            // Falls back to R.color.black when titleColor is not set.
            setTextColor(
                typedArray.getColor(
                    R.styleable.AnalyseCardView_titleColor,
                    ContextCompat.getColor(this@AnalyseCardView.context, R.color.black)
                )
            )
        }
        binding.tvSubtitle.apply {
            // An unset attribute gives null, which leaves the subtitle empty.
            text = typedArray.getString(R.styleable.AnalyseCardView_subTitleText)
            setTextColor(
                typedArray.getColor(
                    R.styleable.AnalyseCardView_subtitleTextColor,
                    ContextCompat.getColor(this@AnalyseCardView.context, R.color.black)
                )
            )
        }

        // 资源 ID 为 -1 时表示未设置图标
        typedArray.getResourceId(R.styleable.AnalyseCardView_iconImage, -1)
            .takeIf { it != -1 }
            ?.let { binding.ivIcon.setImageResource(it) }

        // Recycling must come after every read, because the TypedArray cannot be used once it is
        // recycled.
        typedArray.recycle()
    }

    /**
     * 设置卡片的标题。
     *
     * @param text 卡片的标题。
     */
    fun setTitle(text: String) {
        binding.tvTitle.text = text
    }

    /**
     * 设置卡片的副标题。
     *
     * @param text 卡片的副标题。
     */
    fun setSubTitle(text: String) {
        binding.tvSubtitle.text = text
    }

    /**
     * 设置卡片的箭头图标。
     *
     * @param resId 箭头图标的资源ID。
     */
    fun setArrowIcon(resId: Int) {
        // Puts the drawable at the end side of the title text. This call also clears any start,
        // top or bottom drawables, and a resId of 0 removes the arrow.
        binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }
}
