/*
 * Shows a bottom-anchored purchase sheet with the user's remaining points and three ways out:
 * opening ProductActivity, opening the market review page, or a rating button that dismisses
 * through the confirm view's animation. onCreateView inflates the binding, onViewCreated fills the
 * title and wires the clicks, and onStart sizes the window. Each exit calls dismiss, and onDismiss
 * then runs the optional callback passed to the constructor.
 */
package com.velroto.app.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.velroto.app.databinding.DialogHomeBuyBinding
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.utils.MarketUtils
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.startBtnNormalAnim

class HomeBuyDialog(context: Context? = null,private val onDismissCallback: (() -> Unit)?=null): DialogFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogHomeBuyBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogHomeBuyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing user or a count of 0 or less leaves the layout's own title text; 1500 shows
        // "999+", 42 shows "42".
        val usage = SPHolder.user?.remainingUsage ?: 0
        if (usage>0) {
            val displayUsage = if (usage > 999) "999+" else usage.toString()
            binding.title.text = "您的剩余积分： $displayUsage"
        }

        binding.serviceCard.setOnSingleClickListener {
            startActivity(Intent(requireContext(), ProductActivity::class.java))
            dismiss()
        }
        binding.tvToMarket.setOnSingleClickListener {
            MarketUtils.openMarketReviewPage(requireContext())
            dismiss()
        }
        binding.btnRating.setOnSingleClickListener {
            binding.confirm.startBtnNormalAnim {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val window = this.dialog?.window
        val layoutParams = window?.attributes

        layoutParams?.apply {
            gravity = Gravity.BOTTOM
            // Uses the full screen width in pixels and a content-sized height; this is done in
            // onStart because the dialog's window exists by then.
            width = resources.displayMetrics.widthPixels
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = layoutParams
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)


        // A recreated instance is built with the no-arg constructor, so its callback is null and
        // nothing runs here.
        onDismissCallback?.invoke()
    }
}
