/*
 * A file-private click handler that ignores its View and does nothing.
 */
package com.velroto.keyboard.imemodule.service

import android.view.View

private val NoOpViewClick: (View) -> Unit = { }
