package com.velroto.app.user

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.velroto.app.databinding.DialogMarketBinding
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.startBtnNormalAnim

/**
 * 应用市场评分弹窗：去评分、意见反馈、联系在线客服
 */
class MarketRatingDialog(
    context: Context? = null,
    private val onLeftClick: () -> Unit = {},
    private val onReportClick: () -> Unit = {},
    private val onServiceClick: () -> Unit = {}
) : DialogFragment() {

    private lateinit var binding: DialogMarketBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMarketBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 去应用市场评分
        binding.btnRating.setOnSingleClickListener {
            binding.confirm.startBtnNormalAnim {
                onLeftClick()
                dismiss()
            }
        }
        // 意见反馈
        binding.btnFeedback.setOnSingleClickListener {
            onReportClick()
            dismiss()
        }
        // 在线客服
        binding.contactOnline.setOnSingleClickListener {
            onServiceClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        val window = this.dialog?.window
        val layoutParams = window?.attributes

        layoutParams?.apply {
            gravity = Gravity.BOTTOM
            width = resources.displayMetrics.widthPixels
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = layoutParams
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
