package com.velroto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velroto.widget.wheelview.adapter.WheelAdapter
import com.velroto.widget.wheelview.view.WheelView
import java.util.Calendar
import java.util.Date

/**
 * 年、月、日三个滚轮组成的日期选择器（月份 1-12，日随年月变化）
 */
class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val yearWheel = WheelView(context)
    private val monthWheel = WheelView(context)
    private val dayWheel = WheelView(context)

    private var startYear = 1970
    private var endYear = Calendar.getInstance().get(Calendar.YEAR)
    private var onDateSelected: ((year: Int, month: Int, day: Int, date: Date) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        listOf(yearWheel, monthWheel, dayWheel).forEach {
            it.setCyclic(false)
            it.setAlphaGradient(true)
            addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        monthWheel.adapter = rangeAdapter(1, 12)
        setYearRange(startYear, endYear)
        yearWheel.setOnItemSelectedListener { updateDays(); notifySelected() }
        monthWheel.setOnItemSelectedListener { updateDays(); notifySelected() }
        dayWheel.setOnItemSelectedListener { notifySelected() }
    }

    private fun rangeAdapter(from: Int, to: Int) = object : WheelAdapter<Int> {
        override fun getItemsCount(): Int = to - from + 1
        override fun getItem(index: Int): Int = from + index
        override fun indexOf(o: Int): Int = o - from
    }

    fun setYearRange(start: Int, end: Int) {
        val year = getYear()
        startYear = start
        endYear = end
        yearWheel.adapter = rangeAdapter(start, end)
        yearWheel.currentItem = year.coerceIn(start, end) - start
        updateDays()
    }

    fun setSelectedDate(year: Int, month: Int, day: Int) {
        yearWheel.currentItem = year.coerceIn(startYear, endYear) - startYear
        monthWheel.currentItem = month.coerceIn(1, 12) - 1
        updateDays()
        dayWheel.currentItem = day.coerceIn(1, dayWheel.adapter.itemsCount) - 1
    }

    fun setOnDateSelectedListener(listener: (year: Int, month: Int, day: Int, date: Date) -> Unit) {
        onDateSelected = listener
    }

    fun getYear(): Int = startYear + yearWheel.currentItem
    fun getMonth(): Int = monthWheel.currentItem + 1
    fun getDay(): Int = dayWheel.currentItem + 1

    // 按所选年月重设当月天数
    private fun updateDays() {
        val calendar = Calendar.getInstance().apply { clear(); set(getYear(), getMonth() - 1, 1) }
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = if (dayWheel.adapter == null) 1 else getDay()
        dayWheel.adapter = rangeAdapter(1, days)
        dayWheel.currentItem = day.coerceAtMost(days) - 1
    }

    private fun notifySelected() {
        val calendar = Calendar.getInstance().apply { clear(); set(getYear(), getMonth() - 1, getDay()) }
        onDateSelected?.invoke(getYear(), getMonth(), getDay(), calendar.time)
    }
}
