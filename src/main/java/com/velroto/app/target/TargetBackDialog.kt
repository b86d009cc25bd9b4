/*
 * Bottom-anchored dialog with two actions, both of which dismiss it. The confirm button plays a
 * button animation and then reports false, while the back button reports true at once. The result
 * goes to confirmCallback, which exists only as a constructor argument, so an instance recreated
 * from saved state dismisses itself in onCreate. The optional title replaces the content text when
 * it is non-empty, and it must be set before the view is created.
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
import com.velroto.app.databinding.DialogTargetBackBinding
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.startBtnNormalAnim

class TargetBackDialog(context: Context? = null, val confirmCallback:(Boolean)->Unit = {}) : DialogFragment() {
    private lateinit var binding: DialogTargetBackBinding
    var title: String? = null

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
        binding = DialogTargetBackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnTargetConfirm.setOnSingleClickListener {
            binding.confirm.startBtnNormalAnim {
                confirmCallback.invoke(false)
                dismiss()
            }
        }

        binding.back.setOnSingleClickListener {
            confirmCallback.invoke(true)
            dismiss()
        }
        if(title.isNullOrEmpty().not()){
            binding.content.text = title
        }

    }

    // The window exists only by onStart, so its attributes are set here: full width, content
    // height, pinned to the bottom, with a transparent background so the layout's own shape shows.
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
    }
}
