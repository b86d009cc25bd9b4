package com.velroto.app.float_

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.velroto.app.databinding.DialogBaseTipBinding
import com.velroto.utils.setOnSingleClickListener

/**
 * 屏幕共享隐私保护确认弹窗：看完引导视频回来后询问是否已开启
 * cancelCallback：已开启（关闭弹窗），sureCallback：去开启（再次打开引导视频小窗）
 */
class PrivacySureDialog(
    context: Context? = null,
    private val cancelCallback: () -> Unit = {},
    private val sureCallback: () -> Unit = {}
) : DialogFragment() {
    private lateinit var binding: DialogBaseTipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBaseTipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = "是否已开启屏幕共享隐私保护？"
        binding.back.text = "已开启"
        binding.confirm.text = "去开启"
        binding.back.setOnSingleClickListener {
            cancelCallback.invoke()
            dismiss()
        }
        binding.confirm.setOnSingleClickListener {
            sureCallback.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
