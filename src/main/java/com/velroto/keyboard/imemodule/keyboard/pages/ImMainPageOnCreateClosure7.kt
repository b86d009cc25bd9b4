package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View

internal object ImMainPageOnCreateClosure7 : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
