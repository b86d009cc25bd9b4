/*
 * Shows a bottom-anchored dialog where the user ticks target platforms (two fixed rows, one row
 * per name in SPHolder.cacheTargetPlatform, and a free-text "other" entry) and passes the chosen
 * names to confirmCallback. onViewCreated marks the fixed rows found in editPlatform, wires the
 * toggle, input and confirm handlers, then calls loadData to build the cached rows. Each option's
 * selection state lives in its ratio ImageView's isSelected flag, and every handler changes that
 * flag and the matching background drawable together. Typed names are merged into the cached set
 * both when the input's done action fires and on confirm.
 */
package com.velroto.app.target

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import com.velroto.app.R
import com.velroto.app.databinding.DialogPlatformBinding
import com.velroto.msg.sendKeyboardHide
import com.velroto.repo.SPHolder
import com.velroto.utils.dp2Px
import com.velroto.utils.setEnterOrSearchActionListener
import com.velroto.utils.setOnSingleClickListener

/**
 * The callbacks exist only on the instance the caller builds: dismiss runs from onDismiss, and
 * confirmCallback gets the deduplicated selection just before the dialog closes.
 */
class TargetPlatformDialog(context: Context? = null, private val dismiss: (() -> Unit)? = null, private val confirmCallback: ((List<String>) -> Unit) = {}) : DialogFragment() {

    // Mirrors the input text through afterTextChanged; while the other option is ticked, an empty
    // value blocks confirm.
    private var otherPlatform = ""
    private lateinit var binding: DialogPlatformBinding

    // Names chosen earlier. Callers must assign this before the view is created, because only
    // onViewCreated and loadData read it; only "微信", "QQ" and names already in the cache can be
    // shown as preselected.
    var editPlatform: List<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统重建（旋转、进程恢复）时构造参数里的回调已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPlatformBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The constructor callback, not DialogFragment.dismiss(), which plain dismiss() calls
        // elsewhere resolve to; closing the dialog by any route ends up here.
        dismiss?.invoke()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editPlatform.forEach {
            if (it == "微信") {
                binding.wxRatio.isSelected = true
                binding.wxRatio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
            }
            if (it == "QQ") {
                binding.qqRatio.isSelected = true
                binding.qqRatio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
            }
        }
        binding.confirm.setOnSingleClickListener {
            // Confirm proceeds unless the other option is ticked with nothing typed, in which case
            // the input gets the error background instead.
            if (binding.otherRatio.isSelected.not() || otherPlatform.isNotEmpty()) {
                // Order is fixed rows, then cached rows in view order, then the typed name. For
                // example, with both fixed rows, cached row "A" and typed "B" ticked, the result
                // is ["微信", "QQ", "A", "B"]; the contains checks drop a typed name equal to an
                // earlier entry.
                val res = mutableListOf<String>()
                if (binding.wxRatio.isSelected && res.contains("微信").not()) {
                    res.add("微信")
                }
                if (binding.qqRatio.isSelected && res.contains("QQ").not()) {
                    res.add("QQ")
                }
                binding.otherPlatform.children.forEach {
                    if (it.findViewById<ImageView>(R.id.ratio).isSelected) {
                        val text = it.findViewById<TextView>(R.id.name).text.toString()
                        if (res.contains(text).not()) {
                            res.add(text)
                        }
                    }
                }
                if (binding.otherRatio.isSelected) {
                    if (res.contains(otherPlatform).not()) {
                        res.add(otherPlatform)
                    }
                    //缓存其他平台
                    val cacheData = SPHolder.cacheTargetPlatform

                    // A new set built from the old cache plus the typed name; both branches add
                    // otherPlatform, and the set ignores a name that is already cached.
                    SPHolder.cacheTargetPlatform =
                        mutableSetOf<String>().apply {
                            if (!cacheData.isNullOrEmpty()) {
                                addAll(cacheData)
                                add(otherPlatform)
                            } else {
                                add(otherPlatform)
                            }
                        }
                }

                confirmCallback.invoke(res)
                // Closes the fragment, which runs onDismiss and so the dismiss callback after
                // confirmCallback.
                dismiss()
            } else {
                binding.otherInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
            }
        }
        binding.otherInput.inputType = InputType.TYPE_CLASS_TEXT
        binding.otherInput.imeOptions = EditorInfo.IME_ACTION_DONE
        // The done key turns typed text into a cached, selected row, then resets the other option
        // even when the input was empty.
        binding.otherInput.setEnterOrSearchActionListener {
            if (!binding.otherInput.text.isNullOrEmpty()) {
                val report = binding.otherInput.text?.toString() ?: ""
                //缓存
                val cacheData = SPHolder.cacheTargetPlatform
                SPHolder.cacheTargetPlatform = (mutableSetOf<String>()).apply {
                    addAll(cacheData ?: mutableSetOf())
                    add(report)
                }
                // 已在列表中的平台只选中，不再添加一行
                val existing = binding.otherPlatform.children.firstOrNull { it.findViewById<TextView>(R.id.name).text.toString() == report }
                // A typed name that matches an existing row only ticks that row, so the list never
                // shows it twice.
                if (existing == null) insertPlatform(report) else existing.findViewById<ImageView>(R.id.ratio).apply {
                    isSelected = true
                    setBackgroundResource(R.drawable.ic_home_target_platform_select)
                }
            }
            // Closes the free-text entry. setText("") below fires afterTextChanged, which clears
            // otherPlatform, so a later confirm finds the name only through the selected row.
            binding.otherTip.text = "其他"
            binding.otherRatio.setBackgroundResource(R.drawable.ic_home_target_platform_unselect)
            sendKeyboardHide()
            binding.otherInput.visibility = View.GONE
            binding.otherInput.setText("")
            binding.otherTip.visibility = View.VISIBLE
            binding.otherRatio.isSelected = false

        }
        binding.wxSelect.setOnSingleClickListener {
            binding.wxRatio.isSelected = binding.wxRatio.isSelected.not()
            if (binding.wxRatio.isSelected) {
                binding.wxRatio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
            } else {
                binding.wxRatio.setBackgroundResource(R.drawable.ic_home_target_platform_unselect)
            }
        }
        binding.qqSelect.setOnSingleClickListener {
            binding.qqRatio.isSelected = binding.qqRatio.isSelected.not()
            if (binding.qqRatio.isSelected) {
                binding.qqRatio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
            } else {
                binding.qqRatio.setBackgroundResource(R.drawable.ic_home_target_platform_unselect)
            }
        }
        // Ticking shows the input, focuses it and asks for the keyboard; unticking hides the input
        // but keeps its text and otherPlatform.
        binding.otherSelect.setOnSingleClickListener {
            binding.otherRatio.isSelected = binding.otherRatio.isSelected.not()
            if (binding.otherRatio.isSelected) {
                binding.otherRatio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
                binding.otherInput.apply {
                    val inputMethodManager =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    visibility = View.VISIBLE
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    inputMethodManager?.showSoftInput(
                        this,
                        0,
                        ResultReceiver(Handler(Looper.getMainLooper())))
                    inputMethodManager?.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY
                    )
                }
                binding.otherTip.visibility = View.GONE
            } else {
                binding.otherRatio.setBackgroundResource(R.drawable.ic_home_target_platform_unselect)
                binding.otherInput.visibility = View.GONE
                binding.otherTip.visibility = View.VISIBLE
            }
        }
        binding.otherInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // A non-empty value also replaces the label and clears any error background set by
            // confirm.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    binding.otherTip.text = "其他"
                } else {
                    binding.otherTip.text = s.toString()
                    binding.otherInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
                }
                otherPlatform = s.toString()
            }
        })
        loadData()
    }


    // Rebuilds the cached rows only when the cache has entries; with an empty cache the container
    // keeps whatever the layout inflated.
    private fun loadData() {
        val cacheData = SPHolder.cacheTargetPlatform
        if (!cacheData.isNullOrEmpty()) {
            binding.otherPlatform.removeAllViews()
        } else {
            return
        }
        // Each row is full width and 49 dp tall, converted to pixels with the current context, so
        // requireContext() needs the fragment to be attached.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            49.dp2Px(requireContext())
        )
        cacheData.forEach {
            val platform = it
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_platform_detail, binding.otherPlatform, false)
            view.findViewById<TextView>(R.id.name).text = platform
            val ratio = view.findViewById<ImageView>(R.id.ratio)
            // Preselects rows whose name appears in editPlatform; every other row is explicitly
            // cleared, since rows are inflated fresh.
            if (editPlatform.contains(it)) {
                ratio.isSelected = true
                ratio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
            } else {
                ratio.isSelected = false
                ratio.setBackgroundResource(R.drawable.ic_home_target_platform_unselect)
            }
            // One handler per row, built around that row's ratio view and invoked when the row is
            // tapped.
            val onClick = TargetPlatformDialogToggleLoadedPlatform(ratio)
            view.setOnSingleClickListener { onClick(it) }
            binding.otherPlatform.addView(view, params)
        }
    }

    // Appends one row that starts selected. It does not check for duplicates, so the done-action
    // handler looks for a matching row before calling it.
    private fun insertPlatform(platform: String) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            49.dp2Px(requireContext())
        )
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_platform_detail, binding.otherPlatform, false)
        view.findViewById<TextView>(R.id.name).text = platform
        val ratio = view.findViewById<ImageView>(R.id.ratio)
        ratio.isSelected = true
        ratio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
        val onClick = TargetPlatformDialogToggleInsertedPlatform(ratio)
        view.setOnSingleClickListener { onClick(it) }
        binding.otherPlatform.addView(view, params)
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window to the bottom at full width and content height, and makes its
        // background transparent so only the layout's own drawables show.
        dialog?.apply {
            window?.apply {
                val params = attributes
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = params
                setBackgroundDrawableResource(android.R.color.transparent)
                setType(WindowManager.LayoutParams.TYPE_APPLICATION)
            }
        }
    }

    // Scrolls by the distance between the visible bottom and the last child's bottom plus padding.
    // For example, a last child bottom of 1200, paddingBottom 20, scrollY 400 and height 600 give
    // 1220 - 1000 = 220; the last child must exist.
    fun ScrollView.scrollToBottom() {
        val lastChild = getChildAt(childCount - 1)
        val bottom = lastChild.bottom + paddingBottom
        val delta = bottom - (scrollY + height)
        smoothScrollBy(0, delta)
    }
}
