/*
 * Shows a grid of symbol cells, one EmojiTextView per string in mDatas, and passes each tap to
 * onClickSymbol with the tapped string and its position. Every bind reads the active theme to set
 * the cell's background and text color, so cells pick up a theme change as they are rebound. Empty
 * strings are blank slots that stay hidden and ignore taps. mDatas must be assigned before
 * binding, because binding dereferences it while the item count treats null as zero.
 */
package com.velroto.keyboard.imemodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.prefs.behavior.SymbolMode

class SymbolAdapter(
    context: Context?,
    val viewType: SymbolMode,
    private val pagerIndex: Int,
    private val onClickSymbol: (String, Int) -> Unit
) :
    RecyclerView.Adapter<SymbolAdapter.SymbolHolder>() {

    /**
     * Stays null until page data is assigned; getItemCount then reports 0, so no cell is bound.
     */
    var mDatas: List<String>? = null

    private val halfWidthSymbolsMode =
        AppPrefs.getInstance().keyboardSetting.halfWidthSymbolsMode.value
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    inner class SymbolHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: EmojiTextView = view.findViewById(R.id.gv_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SymbolHolder {
        val view: View = inflater.inflate(R.layout.sdk_item_recyclerview_symbols_emoji, parent, false)
        return SymbolHolder(view)
    }

    override fun onBindViewHolder(holder: SymbolHolder, position: Int) {
        val s: String = this@SymbolAdapter.mDatas!![position]
        val theme = ThemeManager.getActiveTheme()
        
        // INVISIBLE rather than GONE keeps the slot's space in the grid, so the symbols after it
        // do not shift; the old text is left in place but hidden.
        if (s.isEmpty()) {
            holder.textView.visibility = View.INVISIBLE
            holder.textView.isClickable = false
        } else {
            holder.textView.visibility = View.VISIBLE
            holder.textView.isClickable = true

            holder.textView.text = s
        }
        
        // 设置按键背景
        val context = holder.textView.context
        val buttonBackground = ThemeResourceUtils.getDrawable(
            context,
            R.drawable.bg_keyboard_btn_normal,
            theme.isDark
        )
        // If no drawable is resolved, a recycled holder keeps the background from its earlier
        // bind.
        buttonBackground?.let {
            holder.textView.background = it
        }
        
        holder.textView.setTextColor(theme.keyTextColor)
        holder.textView.setOnClickListener(View.OnClickListener {
            // Every cell gets a listener, so this check is what stops blank slots from sending a
            // click.
            if (s.isNotEmpty()) {
                onClickSymbol.invoke(mDatas!![position], position)
            }
        })
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

}
