/*
 * Callback that hides the guide capture layout by setting it GONE and logs the hide; it holds only
 * the binding.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import android.view.View
import com.velroto.keyboard.databinding.LayoutKeyboardMainBinding

internal class KeyboardMainPageHideGuideCapture(
    private val binding: LayoutKeyboardMainBinding
) : () -> Unit {
    override fun invoke() {
        Log.i("ImeService", "hide guideCaptureLayout")
        binding.guideCaptureLayout.visibility = View.GONE
    }
}
