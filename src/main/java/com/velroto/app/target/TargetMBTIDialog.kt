/*
 * Shows a wheel of sixteen MBTI labels in a dialog pinned to the bottom of the screen and hands
 * the confirmed label to confirmCallback. onCreateView inflates the binding, onViewCreated fills
 * the wheel through MbtiAdapter and wires the confirm button, and onStart restyles the window. The
 * optional dismiss callback is never called by the button itself; it runs from onDismiss after the
 * dialog closes.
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
import com.velroto.app.databinding.DialogTargetMbtiBinding
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter
import java.time.YearMonth

class TargetMBTIDialog(
    context: Context? = null,
    private val dismiss: (() -> Unit)? = null,
    private val confirmCallback: (String) -> Unit = {}
) : DialogFragment() {
    private lateinit var binding: DialogTargetMbtiBinding
    // Assigned in onViewCreated after the click listener is set, which works because the listener
    // reads it only when clicked.
    private lateinit var mbtiAdapter: MbtiAdapter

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
        binding = DialogTargetMbtiBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Reached after any DialogFragment.dismiss() call, the confirm button's included, so the
    // optional callback runs here.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirm.setOnSingleClickListener {
            // Passes the whole entry, e.g. "INTJ – 建筑师" at index 0, not only the four-letter code.
            confirmCallback(mbtiAdapter.getItem(binding.mbtiWheel.currentItem))
            // A bare dismiss() resolves to DialogFragment.dismiss(), not to the nullable
            // constructor property.
            dismiss()
        }
        val years = mutableListOf<String>(
            "INTJ – 建筑师",
            "INTP – 逻辑学家",
            "ENTJ – 指挥官",
            "ENTP – 辩论家",
            "INFJ – 倡导者",
            "INFP – 调停者",
            "ENFJ – 主人公",
            "ENFP – 活动家",
            "ISTJ – 物流师",
            "ISFJ – 守护者",
            "ESTJ – 管理者",
            "ESFJ – 领事",
            "ISTP – 工匠",
            "ISFP – 艺术家",
            "ESTP – 企业家",
            "ESFP – 表演者"
        )
        mbtiAdapter = MbtiAdapter(years)
        binding.mbtiWheel.adapter = mbtiAdapter
        binding.mbtiWheel.setCyclic(false)
        binding.mbtiWheel.currentItem = 0
        binding.mbtiWheel.setAlphaGradient(true)
    }

    // Returns the month length via YearMonth, e.g. (2024, 2) gives 29 and (2023, 2) gives 28;
    // YearMonth.of throws for a month outside 1..12.
    fun getDaysInMonthUsingJavaTime(year: Int, month: Int): Int {
        val yearMonth = YearMonth.of(year, month)
        return yearMonth.lengthOfMonth()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart: full width, content height, bottom gravity and a
        // transparent background so only the inflated layout is drawn.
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
    class MbtiAdapter(private val data: MutableList<String>) : WheelAdapter<String> {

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
