/*
 * Shows a bottom-anchored month and day picker built from two wheel views and returns the picked
 * date as a zero-padded "MM-dd" string through confirmCallback. onViewCreated fills the month
 * wheel first, then fills the day wheel for the current month. Each month change rebuilds the day
 * list from getDaysInMonthUsingJavaTime and replaces the day adapter. The confirm click reads both
 * adapters at the wheels' current positions, so both adapters must exist before the first click.
 * onStart then sizes and positions the dialog window.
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
import com.velroto.app.databinding.DialogTargetBirthBinding
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter
import java.time.YearMonth
import java.util.Calendar

/**
 * 生日选择弹窗
 * Birth Dialog Fragment
 */
class TargetBirthDialog(
    context: Context? = null,
    private val dismiss: (() -> Unit)? = null,
    private val confirmCallback: (String) -> Unit = {},
) : DialogFragment() {
    private lateinit var binding: DialogTargetBirthBinding

    /**
     * Replaced on every month change, so confirm always reads the list that matches the month
     * wheel.
     */
    private lateinit var monthAdapter: BirthAdapter
    private lateinit var dayAdapter: BirthAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTargetBirthBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, month "4" and day "7" become "04-07"; two-digit values are left as they
        // are.
        binding.confirm.setOnSingleClickListener {
            // 处理提交数据逻辑
            var month = monthAdapter.getItem(binding.monthWheel.currentItem)
            month = if (month.length == 1) "0$month" else month
            var day = dayAdapter.getItem(binding.dayWheel.currentItem)
            day = if (day.length == 1) "0$day" else day

            confirmCallback("$month-$day")
            // Closes the fragment; onDismiss then runs the optional dismiss callback.
            dismiss()
        }

        // 初始化滚轮选择器的月份和日期
        val curMonth = Calendar.getInstance().get(Calendar.MONTH) // 当前月份
        val curYear = Calendar.getInstance().get(Calendar.YEAR) // 当前年份

        monthAdapter = BirthAdapter(mutableListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"))
        binding.monthWheel.adapter = monthAdapter
        binding.monthWheel.isCyclic = false
        // Calendar.MONTH counts from 0, which matches the wheel index: in April it is 3 and
        // selects "4".
        binding.monthWheel.currentItem = curMonth
        binding.monthWheel.setAlphaGradient(true)
        binding.monthWheel.setOnItemSelectedListener {
            val dayData = mutableListOf<String>()
            // The wheel index is 0-based while YearMonth expects 1 to 12, hence the +1. The
            // current year decides the length of every month except February.
            var dayFinal = getDaysInMonthUsingJavaTime(curYear, it + 1)
            // 二月始终可选 29 日
            if (it == 1) dayFinal = 29
            for (i in 1..dayFinal) {
                dayData.add("$i")
            }
            dayAdapter = BirthAdapter(dayData)
            binding.dayWheel.adapter = dayAdapter
            // Selection goes back to day 1, so a day beyond the new month's length cannot stay
            // selected.
            binding.dayWheel.currentItem = 0
        }

        // Builds the same day list as the month listener, but for the month selected at start,
        // since the listener only fires on later changes.
        val dayData = mutableListOf<String>()
        var day = getDaysInMonthUsingJavaTime(curYear, curMonth + 1)
        if (curMonth == 1) day = 29
        for (i in 1..day) {
            dayData.add("$i")
        }
        dayAdapter = BirthAdapter(dayData)
        binding.dayWheel.adapter = dayAdapter
        binding.dayWheel.isCyclic = false
        binding.dayWheel.currentItem = 0
        binding.dayWheel.setAlphaGradient(true)
    }

    // 每月天数
    fun getDaysInMonthUsingJavaTime(year: Int, month: Int): Int {
        val yearMonth = YearMonth.of(year, month) // Creates a YearMonth for the specified year and month
        return yearMonth.lengthOfMonth() // Returns the number of days in that month
    }

    override fun onStart() {
        super.onStart()

        // Styling is skipped when the dialog or its window is null.
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM

            // 设置宽高
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams

            // 设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // 设置弹窗类型
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        }
    }

    /**
     * A read-only list of labels; indexOf returns -1 for a label that is not in the list.
     */
    class BirthAdapter(private val data: List<String>) : WheelAdapter<String> {
        override fun getItemsCount(): Int = data.size

        override fun getItem(index: Int): String = data[index]

        override fun indexOf(o: String) = data.indexOf(o)
    }

}
