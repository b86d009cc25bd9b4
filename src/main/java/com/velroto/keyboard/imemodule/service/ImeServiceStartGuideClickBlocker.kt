package com.velroto.keyboard.imemodule.service

import android.view.View

internal object ImeServiceStartGuideClickBlocker : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
