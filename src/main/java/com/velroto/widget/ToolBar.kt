/*
 * Provides a toolbar with a back image and a title, inflated from a layout into this FrameLayout.
 * The constructor reads the optional styled attributes once and applies them. Setters change the
 * title text, the title color, the image and the click callback after creation.
 */
package com.velroto.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * 自定义toolBar
 */
class ToolBar @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Held so that setClickListener can replace the callback at any time; clicks are ignored while
     * it is null.
     */
    private var leftImgClick : ((View) -> Unit)? = null
    init {
        // Passing this as the root attaches the inflated children directly, which is what lets the
        // findViewById calls below locate them.
        LayoutInflater.from(context).inflate(R.layout.tool_bar, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToolBar, defStyleAttr, 0)
        val leftImgRes = typedArray.getDrawable(R.styleable.ToolBar_leftImg);
        val leftImgPadding = typedArray.getDimensionPixelSize(R.styleable.ToolBar_leftImgPadding, 0);
        val title = typedArray.getString(R.styleable.ToolBar_title)
        // This is null when the attribute is absent, so the layout's default text color is kept
        // instead of being overwritten with 0.
        val titleColor = if (typedArray.hasValue(R.styleable.ToolBar_titleColor)) typedArray.getColor(R.styleable.ToolBar_titleColor, 0) else null
        typedArray.recycle()

        val imgView = findViewById<ImageView>(R.id.iv_back)
        // Padding is only applied together with a custom drawable; otherwise the layout's own
        // image and padding stay.
        if (leftImgRes != null) {
            imgView.setImageDrawable(leftImgRes)
            imgView.setPadding(leftImgPadding, leftImgPadding, leftImgPadding, leftImgPadding)
        }
        // The listener is installed unconditionally and reads leftImgClick at click time, so a
        // callback set later still takes effect.
        imgView.setOnClickListener {
            leftImgClick?.invoke(it)
        }
        val titleView = findViewById<TextView>(R.id.tv_title)
        if (title != null) {
            titleView.text = title
            // The color attribute is only used when a title attribute is also given.
            titleColor?.let { titleView.setTextColor(it) }
        }

    }

    fun setClickListener(leftImgClick : (View) -> Unit){
        this.leftImgClick = leftImgClick
    }

    fun setTitle(title : String){
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setTitle(title : String, color : Int){
        findViewById<TextView>(R.id.tv_title).apply {
            text = title
            setTextColor(color)
        }
    }

    fun updateLeftImg(resId : Int){
        findViewById<ImageView>(R.id.iv_back).setImageResource(resId)
    }
}
