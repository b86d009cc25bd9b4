/*
 * Stateless click handler for the stage-one guide layout; invoking it performs no action.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View

internal object KeyboardMainPageGuideStageOneClick : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
