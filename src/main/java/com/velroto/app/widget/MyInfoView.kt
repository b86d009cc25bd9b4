/*
 * Builds a settings-style row from an inflated layout holding an icon, title, description and end
 * arrow. It fills these from XML attributes when the view is constructed. The binding is created
 * before init runs, so the child views exist when the attributes are applied. The three setters
 * later replace the title, the description or the arrow image.
 */
package com.velroto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.velroto.app.R
import com.velroto.app.databinding.LayoutMeInfoItemBinding

class MyInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutMeInfoItemBinding =
        LayoutMeInfoItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleAttr lets a theme style supply values, and a null attrs leaves every value at
        // its default.
        val typeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MyInfoView,
            defStyleAttr,
            0
        )

        binding.tvTitle.text = typeArray.getString(R.styleable.MyInfoView_infoTitle)
        // Falls back to black for the title and white for the description.
        val titleColor =
            typeArray.getColor(R.styleable.MyInfoView_infoColor, ContextCompat.getColor(context, R.color.black))
        binding.tvTitle.setTextColor(titleColor)

        val descColor = typeArray.getColor(
            R.styleable.MyInfoView_infoDescColor,
            ContextCompat.getColor(context, R.color.white)
        )
        binding.tvDesc.setTextColor(descColor)
        binding.tvDesc.text = typeArray.getString(R.styleable.MyInfoView_infoDesc)

        // The icon is made visible only when the attribute is present; otherwise its layout
        // visibility stays as it is.
        typeArray.getDrawable(R.styleable.MyInfoView_infoIcon)?.let {
            binding.ivIcon.setImageDrawable(it)
            binding.ivIcon.visibility = View.VISIBLE
        }

        typeArray.getDrawable(R.styleable.MyInfoView_infoEndIcon)?.let {
            binding.ivArrow.setImageDrawable(it)
        }

        // A description background also sets padding in raw pixels (8 horizontal, 4 vertical) and
        // a 12sp text size.
        typeArray.getDrawable(R.styleable.MyInfoView_infoDescBg)?.let {
            binding.tvDesc.background = it
            binding.tvDesc.setPadding(8, 4, 8, 4)
            binding.tvDesc.textSize = 12f
        }

        // The same value pads all four sides of the arrow, and it defaults to 0.
        val paddingSize =
            typeArray.getDimensionPixelSize(R.styleable.MyInfoView_drawable_padding, 0)
        binding.ivArrow.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

        // Recycled only after the last read, since the array cannot be used afterwards.
        typeArray.recycle()

    }

    // 外部设置标题
    fun setTitle(text: String) {
        binding.tvTitle.text = text
    }

    // 外部设置描述
    fun setDesc(text: String) {
        binding.tvDesc.text = text
    }

    // 外部设置箭头图标
    fun setArrowIcon(resId: Int) {
        binding.ivArrow.setImageResource(resId)
    }

}
