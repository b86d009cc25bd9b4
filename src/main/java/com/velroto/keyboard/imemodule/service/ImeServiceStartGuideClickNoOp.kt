package com.velroto.keyboard.imemodule.service

import android.view.View

internal object ImeServiceStartGuideClickNoOp : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
