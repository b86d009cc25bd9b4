/*
 * Bottom-anchored two-button AlertDialog inflated from DialogDeleteTipBinding. The confirm button
 * and the back button each run their own callback first and then dismiss the dialog. The window
 * layout is applied in onStart: full width, content height, bottom gravity and a transparent
 * background, so only the layout's own drawing shows.
 */
package com.velroto.app.target

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.velroto.app.databinding.DialogDeleteTipBinding
import com.velroto.utils.setOnSingleClickListener

class DeleteTipDialog(
    context: Context,
    themeResId: Int,
    private val confirmCallback: () -> Unit,
    private val backCallback: () -> Unit
) : AlertDialog(context, themeResId) {
    private lateinit var binding: DialogDeleteTipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDeleteTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.confirm.setOnSingleClickListener {
            confirmCallback()
            dismiss()
        }

        binding.back.setOnSingleClickListener {
            backCallback()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Skipped when the dialog has no window. The attributes are assigned back to the window so
        // that it applies the changes.
        window?.let { window ->
            val attributes = window.attributes
            attributes?.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.attributes = attributes
            // The transparent window background leaves the bound layout's own background as the
            // only one visible.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
