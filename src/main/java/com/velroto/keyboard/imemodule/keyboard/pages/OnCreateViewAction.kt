/*
 * A shared no-op callback for anywhere a (View) -> Unit is needed.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View

/** 不做任何处理的 View 回调。 */
internal object OnCreateViewAction : (View) -> Unit {
    override fun invoke(view: View) {}
}
