/*
 * Stateless click handler for the guide top cover; invoking it performs no action.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View

internal object KeyboardMainPageGuideTopCoverClick : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
