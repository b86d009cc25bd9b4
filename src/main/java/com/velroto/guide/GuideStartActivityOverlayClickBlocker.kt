/*
 * One shared function object that takes a View and does nothing with it.
 */
package com.velroto.guide

import android.view.View

internal object GuideStartActivityOverlayClickBlocker : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
