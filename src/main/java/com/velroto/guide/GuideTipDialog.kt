package com.velroto.guide

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.velroto.guide.databinding.DialogKeyboardSettingTipBinding
import com.velroto.utils.setOnSingleClickListener

/**
 * 引导页“找不到输入法？”提示弹窗：说明在系统设置中如何找到并开启键盘，点确定后回调并关闭
 */
class GuideTipDialog(
    context: Context, themeId: Int,
    private val confirmCallback: () -> Unit
) : AlertDialog(context, themeId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogKeyboardSettingTipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.confirm.setOnSingleClickListener {
            confirmCallback()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            val attr = it.attributes
            attr.gravity = Gravity.CENTER
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attr
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
