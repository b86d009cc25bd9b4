package com.velroto.guide

import android.view.View

internal object GuideStartActivityShowGuideContentClosure : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
