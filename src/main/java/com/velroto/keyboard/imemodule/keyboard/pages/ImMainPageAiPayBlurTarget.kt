package com.velroto.keyboard.imemodule.keyboard.pages

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImMainPageAiPayBlurTarget internal constructor(private val page: ImMainPage) :
    CustomTarget<Drawable?>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable?>?
    ) {
        page.binding.payLayout.visibility = View.VISIBLE
        page.binding.bgPay.setImageDrawable(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
