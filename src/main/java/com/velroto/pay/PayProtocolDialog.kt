/*
 * Shows a dialog that asks the user to read two agreements before activating and reports agreement
 * through a callback. onCreate inflates the layout, wires the buttons and builds the agreement
 * line with tappable, bold, coloured titles. onStart later fixes the window width and height and
 * clears the default background.
 */
package com.velroto.pay

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.velroto.utils.dp2Px
import com.velroto.utils.getScreenWidth
import com.velroto.utils.setOnSingleClickListener
import com.velroto.web.CommonWebActivity

class PayProtocolDialog(
    context: Context, themeResId: Int,
    private val confirmCallback: () -> Unit
) : AlertDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_protocol)
        // Close only dismisses, so confirmCallback is not invoked.
        findViewById<View>(R.id.close)?.setOnSingleClickListener {
            dismiss()
        }
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        findViewById<View>(R.id.confirm)?.setOnSingleClickListener {
            confirmCallback.invoke()
            dismiss()
        }
        // The `!!` requires the layout to contain a TextView with id content; otherwise this
        // throws.
        setProtocol(context, findViewById<TextView>(R.id.content)!!)
    }

    //设置协议文字的颜色
    private fun setProtocol(context: Context, protocolTxt: TextView) {
        // The span ranges below come from searching this exact text for the two bracketed titles,
        // so both titles must stay inside it verbatim.
        val str = "开通前请阅读《用户协议》《会员及连续订阅协议》"
        val protocol = SpannableString(str)
        val userProtocol = "《用户协议》"
        // For this string the user agreement title starts at 6 and ends at 12. The membership
        // title starts at 12 and ends at 23, and the end is exclusive. A title that is not found
        // gives -1, and setSpan would then throw.
        val startUserIndex: Int = str.indexOf(userProtocol)
        val endUserIndex = startUserIndex + userProtocol.length
        val memberProtocol = "《会员及连续订阅协议》"
        val startMemberIndex = str.indexOf(memberProtocol)
        val endMemberIndex = startMemberIndex + memberProtocol.length
        protocol.setSpan(
            StyleSpan(Typeface.BOLD),
            startUserIndex,
            endUserIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Tapping the user agreement title opens its page in CommonWebActivity.
        protocol.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CommonWebActivity.start(context, "https://service.example/static/user.html")
                }
            },
            startUserIndex,
            endUserIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocol.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            startUserIndex,
            endUserIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocol.setSpan(
            StyleSpan(Typeface.BOLD),
            startMemberIndex,
            endMemberIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Tapping the membership title opens the recharge page.
        protocol.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CommonWebActivity.start(context, "https://service.example/static/recharge.html")
                }
            },
            startMemberIndex,
            endMemberIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocol.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            startMemberIndex,
            endMemberIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocolTxt.text = protocol
        // LinkMovementMethod routes taps to the ClickableSpans. Without it, the titles are styled
        // but cannot be clicked.
        protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        if (window != null) {
            val layoutParams = window?.attributes
            layoutParams?.width = getDialogWidth()
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams

            // This removes the default dialog background drawable, so only the inflated layout's
            // own drawing shows.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun getDialogWidth(): Int {
        val screenWidth = getScreenWidth(context)

        // Screens narrower than dp2Px(300) get a full-width dialog. Any wider screen gets exactly
        // dp2Px(300) pixels, so the dialog never exceeds that width.
        return if (screenWidth < dp2Px(300, context)) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            dp2Px(300, context)
        }
    }
}
