/*
 * A LinearLayout that loads one drawable resource when constructed and, if that drawable is a
 * bitmap, paints it at its natural size in the top-left corner on every draw. The paint is created
 * before init() runs. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
 */
package com.velroto.app.wxapi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.velroto.app.R

class PopupLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    var bitmap9: Bitmap? = null
    var paint: Paint
    var minWith = 36 //最小时的宽度
    var patch = 0.28761062f //9patch 拉伸区域比例
    private  fun init() {
        val patch = ContextCompat.getDrawable(context, R.drawable.ic_home_pressed_test);
        // Any drawable that is not a BitmapDrawable leaves bitmap9 null, and onDraw then adds
        // nothing.
        if(patch is BitmapDrawable){
            bitmap9 =  patch.bitmap;
        }
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.bitmap9?.let {patch9 ->
            canvas.let {
                // The source and destination rects are the same, so the bitmap is drawn 1:1 and
                // never scaled to the view's size.
                it.drawBitmap(
                    patch9,
                    Rect(0,0, patch9.width, patch9.height),
                    Rect(0,0, patch9.width, patch9.height),
                    paint);
            }
        }
    }

    init {
        paint = Paint()
        init()
    }
}
