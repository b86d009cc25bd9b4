package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View

internal object ImMainPagePayLayoutClickBlocker : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
