/*
 * Shows a centered agreement prompt whose text links to the user-agreement and privacy pages, and
 * whose confirm controls report true to the callback and close the dialog. onCreate inflates the
 * layout, wires both confirm controls and builds the linked text through setProtocol. onStart then
 * centers the window with a transparent background and a width from getDialogWidth. No path in
 * this class reports false.
 */
package com.velroto.app.user

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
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

class LoginTipCenterDialog(
    context: Context, themeId: Int,
    internal val confirmCallback: (Boolean) -> Unit
) : AlertDialog(context, themeId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_center_tip)
        //确认按钮先播放动画，再回调并关闭
        findViewById<View>(R.id.btn_target_confirm)?.setOnClickListener {
            findViewById<ShadowView>(R.id.confirm)?.startBtnNormalAnim {
                confirmCallback(true)
                dismiss()
            }
        }
        // Tapping the confirm view itself reports and closes at once, without the animation.
        findViewById<View>(R.id.confirm)?.setOnSingleClickListener {
            confirmCallback(true)
            dismiss()
        }
        // The layout must contain the title view, or the non-null assertion throws.
        setProtocol(context, findViewById<TextView>(R.id.title)!!)
    }

    private fun setProtocol(context: Context, protocolTxt: TextView) {
        //需要特殊处理的文案
        val string = SpannableString("欢迎您使用 LIAO大师，为了保障您的合法权益，请您仔细阅读并同意《用户注册协议》和《隐私政策》")
        // Each end index adds the bracketed title's length, brackets included: eight characters
        // here and six for the privacy title.
        val uMin = string.indexOf("《用户注册协议》")
        val uMax = uMin + 8
        val min = string.indexOf("《隐私政策》")
        val max = min + 6
        //文案加粗
        if (uMin >= 0) {
            string.setSpan(StyleSpan(Typeface.BOLD), uMin, uMax, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //文案点击
            string.setSpan(object :
                ClickableSpan() {
                override fun onClick(view: View) {
                    CommonWebActivity.start(context, "https://docs.example/static/user.html")
                }

                // Removing the underline leaves bold text and the color span as the only link
                // markers.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, uMin, uMax, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(
                ForegroundColorSpan(Color.parseColor("#9E7CFF")),
                uMin,
                uMax,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (min >= 0) {
            string.setSpan(StyleSpan(Typeface.BOLD), min, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //文案点击
            string.setSpan(object :
                ClickableSpan() {
                override fun onClick(view: View) {
                    CommonWebActivity.start(context, "https://docs.example/static/privacy.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, min, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(
                ForegroundColorSpan(Color.parseColor("#9E7CFF")),
                min,
                max,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        protocolTxt.text = string
        // ClickableSpan.onClick fires on taps only when the TextView uses a LinkMovementMethod.
        protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // The attributes are changed on a copy and then assigned back, which is what applies them
        // to the window.
        if (window != null) {
            val attr = window?.attributes
            attr?.gravity = Gravity.CENTER
            attr?.width = getDialogWidth()
            attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = attr
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun getDialogWidth(): Int {
        // A screen narrower than 300dp gets a full-width dialog; any wider screen gets exactly
        // 300dp.
        return if (context.getScreenWidth() < 300.dp2Px(context)) ViewGroup.LayoutParams.MATCH_PARENT else
            300.dp2Px(context)
    }
}
