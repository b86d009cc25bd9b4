/*
 * Shows a bottom-anchored, full-width agreement prompt whose text links to the user-agreement and
 * privacy pages. The back control reports false and the confirm controls report true, and each
 * path closes the dialog. onCreate wires these controls and builds the text through setProtocol.
 * onStart sets the window gravity, size and transparent background.
 */
package com.velroto.app.user

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velroto.app.R
import com.velroto.utils.dp2Px
import com.velroto.utils.getScreenWidth
import com.velroto.utils.setOnSingleClickListener
import com.velroto.web.CommonWebActivity
import com.velroto.widget.ShadowView
import com.velroto.widget.startBtnNormalAnim

class LoginTipDialog(
    context: Context, themeId: Int,
    internal val confirmCallback: (Boolean) -> Unit
) : AlertDialog(context, themeId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_tip)
        // Back closes the dialog before calling the callback with false, the reverse of the
        // confirm paths, which report before closing.
        findViewById<View>(R.id.back)?.setOnSingleClickListener {
            dismiss()
            confirmCallback(false)
        }
        //确认按钮先播放动画，再回调并关闭
        findViewById<View>(R.id.btn_target_confirm)?.setOnClickListener {
            findViewById<ShadowView>(R.id.confirm)?.startBtnNormalAnim {
                confirmCallback(true)
                dismiss()
            }
        }
        // A tap directly on the confirm view skips the animation.
        findViewById<View>(R.id.confirm)?.setOnSingleClickListener {
            confirmCallback(true)
            dismiss()
        }
        // The title view must exist in the layout, or the non-null assertion throws.
        setProtocol(context, findViewById<TextView>(R.id.title)!!)
    }

    private fun setProtocol(context: Context, protocolTxt: TextView)  {
        //需要特殊处理的文案
        val string = SpannableString("为了给您提供更全面的服务。我们将通过《用户协议》和《隐私协议》帮助您了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用途的对应关系。此外，您还能了解到您所享有的相关权利及实现途径。如您同意，请点击下方按钮开始接受我们的服务。")
        // Both titles are six characters including brackets, and both must appear in the text,
        // since a -1 start would make setSpan throw.
        val uMin = string.indexOf("《用户协议》")
        val uMax = uMin + 6
        val min = string.indexOf("《隐私协议》")
        val max = min + 6
        string.setSpan(StyleSpan(Typeface.BOLD), uMin, uMax, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //文案点击
        string.setSpan(object :
            ClickableSpan() {
            override fun onClick(view: View) {
                CommonWebActivity.start(context, "https://docs.example/static/user.html")
            }
        }, uMin, uMax, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            uMin,
            uMax,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(StyleSpan(Typeface.BOLD), min, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //文案点击
        string.setSpan(object :
            ClickableSpan() {
            override fun onClick(view: View) {
                CommonWebActivity.start(context, "https://docs.example/static/privacy.html")
            }
        }, min, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            min,
            max,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocolTxt.text = string
        // The movement method is what lets taps reach the ClickableSpans.
        protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // Bottom gravity with MATCH_PARENT width keeps the sheet pinned to the screen's lower edge
        // across its full width.
        if (window != null) {
            val attr = window?.attributes
            attr?.gravity = Gravity.BOTTOM
            attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = attr
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun getDialogWidth(): Int {
        return if (context.getScreenWidth() < 300.dp2Px(context)) 0 else
            300.dp2Px(context)
    }
}
