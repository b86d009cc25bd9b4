/*
 * Shows a dialog anchored to the bottom of the screen that reports a bound account value. The
 * value is either a phone number, masked when it has eleven characters, or another account string
 * shown as given. Callers use the companion show, which builds the dialog, lets a tap outside
 * cancel it and displays it. onCreate then fills the title and value from the constructor
 * arguments. onStart stretches the window to full width at the bottom over a transparent
 * background.
 */
package com.velroto.app.user

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velroto.app.R
import com.velroto.utils.setOnSingleClickListener

class AccountDialog(
    context: Context,
    private val string: String,
    private val isPhoneNumber: Boolean
) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_phone_number)

        // isPhoneNumber selects both the title text and whether the value is masked.
        if (isPhoneNumber) {
            findViewById<TextView>(R.id.title)?.text = "已绑定手机号"
            findViewById<TextView>(R.id.string)?.text = maskPhoneNumber(string)
        } else {
            findViewById<TextView>(R.id.title)?.text = "已绑定微信号"
            findViewById<TextView>(R.id.string)?.text = string
        }


        // The confirm view only closes the dialog and does nothing else.
        findViewById<View>(R.id.confirm)?.setOnSingleClickListener() { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->
            val layoutParams = window.attributes?.apply {
                gravity = Gravity.BOTTOM  // 底部显示
                width = ViewGroup.LayoutParams.MATCH_PARENT  // 宽度占满
                height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度自适应
            }

            // The edited attributes are assigned back so the window picks up the new gravity and
            // size.
            window.attributes = layoutParams
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    companion object {
        fun show(context: Context, string: String,isPhoneNumber: Boolean) {
            AccountDialog(context, string,isPhoneNumber).apply {
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    // 手机号脱敏处理
    private fun maskPhoneNumber(phoneNumber: String): String {
        // Only exactly 11 characters are masked, so 12345678901 becomes 123****8901; any other
        // length, including empty, is returned unchanged.
        return if (phoneNumber.length == 11) {
            val prefix = phoneNumber.substring(0, 3)
            val suffix = phoneNumber.substring(7)
            "$prefix****$suffix"
        } else {
            phoneNumber
        }
    }

}
