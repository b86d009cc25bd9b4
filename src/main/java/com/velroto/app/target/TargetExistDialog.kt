/*
 * Shows a centred confirmation dialog whose message comes from title. The dialog sets
 * confirmCallback to true only after the confirm button's animation finishes. The back button only
 * closes the dialog and never calls the callback. The caller must set title before the view is
 * created, because it is copied into the content text once, in onViewCreated. onStart then sizes
 * the window to a fraction of the screen width.
 */
package com.velroto.app.target

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.velroto.app.databinding.DialogTargetExistBinding
import com.velroto.utils.getScreenWidth
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.startBtnNormalAnim

/**
 * 目标已经存在弹窗
 * Target Exist Dialog Fragment
 */
class TargetExistDialog(
    context: Context? = null,
    private val confirmCallback: (Boolean) -> Unit = {},
) : DialogFragment() {
    private lateinit var binding: DialogTargetExistBinding

    var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTargetExistBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnTargetConfirm.setOnSingleClickListener {
            // The callback and the dismissal wait until the animation on confirm ends, even though
            // the tap is taken on btnTargetConfirm.
            binding.confirm.startBtnNormalAnim {
                confirmCallback(true)
                dismiss()
            }
        }

        // Later changes to title are not shown, because the text is copied only here.
        binding.content.text = title

        // 取消/其它
        binding.back.setOnSingleClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.CENTER

            // 设置宽高
            layoutParams.width = (requireContext().getScreenWidth() * 0.8f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams

            // 设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // 设置弹窗类型
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        }
    }

}
