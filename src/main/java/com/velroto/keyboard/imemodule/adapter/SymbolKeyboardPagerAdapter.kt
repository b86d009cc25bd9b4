/*
 * Supplies one page per entry of mDatas, and each page is a SymbolKeyboardView that all share the
 * same click callback. Pages are created empty and get their symbol list only in onBindViewHolder,
 * so a recycled page just has its list replaced.
 */
package com.velroto.keyboard.imemodule.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velroto.keyboard.imemodule.prefs.behavior.SymbolMode
import com.velroto.keyboard.imemodule.view.SymbolKeyboardView

/**
 * 符号键盘分页适配器
 */
class SymbolKeyboardPagerAdapter(
    private val context: Context,
    private val mDatas: Map<Int, List<String>>,
    val viewType: SymbolMode,
    private val onClickSymbol: (String, Int) -> Unit,
) : RecyclerView.Adapter<SymbolKeyboardPagerAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val symbolKeyboardView = SymbolKeyboardView(context, emptyList(), onClickSymbol)
        symbolKeyboardView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(symbolKeyboardView)
    }

    /**
     * Page count equals the number of map keys.
     */
    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 按位置取第 position 个键对应的符号列表
        val datas = mDatas[mDatas.keys.toList()[position]] ?: return
        Log.d("SymbolKeyboard", "onBindViewHolder position=$position, total symbols=${datas.size}")
        (holder.itemView as SymbolKeyboardView).updateSymbols(datas)
    }
}
