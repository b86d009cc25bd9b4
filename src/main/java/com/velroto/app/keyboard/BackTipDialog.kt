/*
 * Bottom-anchored, full-width dialog with two buttons, each running its own caller-supplied
 * callback and then closing the dialog. The layout is inflated in onCreate, while window placement
 * is applied in onStart, each time the dialog starts.
 */
package com.velroto.app.keyboard

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velroto.app.databinding.DialogBackTipBinding
import com.velroto.utils.setOnSingleClickListener

class BackTipDialog : AlertDialog {
    private val confirmCallback: () -> Unit
    private val backCallback: () -> Unit

    constructor(context: Context, themeResId: Int, confirmCallback: () -> Unit, backCallback: () -> Unit) : super(context, themeResId) {
        this.confirmCallback = confirmCallback
        this.backCallback = backCallback
    }

    private lateinit var binding: DialogBackTipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBackTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The callback runs before dismiss, so the caller acts while the dialog is still on
        // screen.
        binding.confirm.setOnSingleClickListener {
            confirmCallback.invoke()
            dismiss()
        }
        binding.back.setOnSingleClickListener {
            backCallback.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (window != null) {
            val params = window?.attributes
            params?.gravity = Gravity.BOTTOM
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The attributes are assigned back to the window so the changed gravity and size take
            // effect.
            window?.attributes = params
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
