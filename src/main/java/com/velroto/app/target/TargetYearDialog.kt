/*
 * Lets the user pick a year from a wheel listing 1990 through the current year and passes the
 * confirmed year, as a string, to confirmCallback. onCreateView inflates the binding,
 * onViewCreated builds the year list, installs YearAdapter and wires the confirm button, and
 * onStart styles the window as a full-width bottom panel. The optional dismiss callback runs only
 * from onDismiss, after the dialog has closed.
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
import com.velroto.app.databinding.DialogTargetYearBinding
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter
import java.time.YearMonth
import java.util.Calendar

class TargetYearDialog(
    context: Context? = null,
    private val dismiss: (() -> Unit)? = null,
    private val confirmCallback: (String) -> Unit = {}
) : DialogFragment() {
    private lateinit var binding: DialogTargetYearBinding
    // Assigned in onViewCreated after the click listener is set, which works because the listener
    // reads it only when clicked.
    private lateinit var yearAdapter: YearAdapter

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
        binding = DialogTargetYearBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Reached after the confirm button's DialogFragment.dismiss(), so the optional callback runs
    // here.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirm.setOnSingleClickListener {
            confirmCallback(yearAdapter.getItem(binding.yearWheel.currentItem))
            // A bare dismiss() resolves to DialogFragment.dismiss(), not to the nullable
            // constructor property.
            dismiss()
        }
        // Read from the device clock, so the list grows by one entry each new year.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val years: MutableList<String> = mutableListOf()
        // Inclusive range, ascending, e.g. a current year of 2024 gives 35 entries from "1990" to
        // "2024".
        for (year in 1990..currentYear) {
            years.add(year.toString())
        }
        yearAdapter = YearAdapter(years)
        binding.yearWheel.adapter = yearAdapter
        binding.yearWheel.setCyclic(false)
        // Index 10 is 1990 + 10, so the wheel opens on "2000".
        binding.yearWheel.currentItem = 10
        binding.yearWheel.setAlphaGradient(true)
    }

    // Returns the month length via YearMonth, e.g. (2023, 2) gives 28; YearMonth.of throws for a
    // month outside 1..12.
    fun getDaysInMonthUsingJavaTime(year: Int, month: Int): Int {
        val yearMonth = YearMonth.of(year, month)
        return yearMonth.lengthOfMonth()
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart: full width, content height, bottom gravity and a
        // transparent background.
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
    class YearAdapter(private val data: MutableList<String>) : WheelAdapter<String> {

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
