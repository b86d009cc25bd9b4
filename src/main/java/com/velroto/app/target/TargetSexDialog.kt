/*
 * Lets the user pick one of three fixed labels from a wheel in a bottom-pinned dialog and passes
 * the confirmed label to confirmCallback. onCreateView inflates the binding, onViewCreated fills
 * the wheel and wires the confirm button, and onStart styles the window. The optional dismiss
 * callback runs only from onDismiss, after the dialog has closed.
 */
package com.velroto.app.target

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.velroto.app.databinding.DialogTargetSexBinding
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter

class TargetSexDialog(
    context: Context? = null,
    private val dismiss: (() -> Unit)? = null,
    private val confirmCallback: (String) -> Unit = {}
) : DialogFragment() {
    private lateinit var binding: DialogTargetSexBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTargetSexBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Reached after the confirm button's DialogFragment.dismiss(), so the optional callback runs
    // here rather than in the click handler.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirm.setOnSingleClickListener {
            // Indexes a fresh list in the same order as the adapter's, so the wheel index maps to
            // the shown label; both lists must change together.
            confirmCallback(mutableListOf("男", "女", "未知")[binding.sexWheel.currentItem])
            // A bare dismiss() resolves to DialogFragment.dismiss(), not to the nullable
            // constructor property.
            dismiss()
        }
        binding.sexWheel.adapter = SexAdapter(mutableListOf("男", "女", "未知"))
        binding.sexWheel.setCyclic(false)
        // Index 1 preselects the second entry, "女".
        binding.sexWheel.currentItem = 1
        binding.sexWheel.setAlphaGradient(true)
    }

    override fun onStart() {
        super.onStart()
        // Same window styling as the other target dialogs: bottom gravity, full width, content
        // height, transparent background.
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams?.gravity = Gravity.BOTTOM
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            setAttributes(layoutParams)
            setBackgroundDrawableResource(android.R.color.transparent)
            setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        }
    }

    // getItem throws for an index outside 0 until size; indexOf gives -1 for a missing or null
    // value.
    class SexAdapter(private val data: MutableList<String>) : WheelAdapter<String> {

        override fun getItemsCount(): Int {
            return data.size
        }

        override fun getItem(index: Int): String {
            return data[index]
        }

        override fun indexOf(o: String?): Int {
            return data.indexOf(o)
        }
    }
}
