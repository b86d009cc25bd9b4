package com.velroto.keyboard.imemodule.service

import android.view.View

internal object ImeServiceStartGuideRunnableRunClosure1x2 : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
