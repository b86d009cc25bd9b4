package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View

// 点击不做处理
internal object ImTargetPageMainLayoutClickBlocker : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
