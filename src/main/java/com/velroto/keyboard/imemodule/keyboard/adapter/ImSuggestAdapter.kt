/*
 * Binds AI suggestion rows from one shared layout in which layoutType picks the visible section: 0
 * shows a suggestion with an expandable explanation, 1 a load-more footer, and 2 an invisible
 * placeholder. Taps reach the caller through the item, tail, send and loadMore callbacks.
 * isMoreCount, raised by footer taps, can hide the footer from the second tap on until
 * clearMoreCount resets it. Each full bind ends by theming the row with the theme from applyTheme
 * or, failing that, the active one from ThemeManager, while content payloads refresh only the
 * text.
 */
package com.velroto.keyboard.imemodule.keyboard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.pages.ImmediateSmoothScroller
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.utils.setOnSingleClickListener
import com.velroto.keyboard.startVibrator
import com.velroto.repo.api.AISuggestionData

class ImSuggestAdapter(@LayoutRes val layoutId: Int = R.layout.item_im_suggest) :
    BaseQuickAdapter<AISuggestionData, QuickViewHolder>() {

    var itemCallback: ((item: AISuggestionData) -> Unit)? = null
    var tailCallback: ((item: AISuggestionData) -> Unit)? = null
    var sendCallback: ((item: AISuggestionData) -> Unit)? = null
    var loadMore: (() -> Unit)? = null
    /**
     * Count of footer taps since the last clearMoreCount; at 2 or more the footer can be hidden
     * during binding.
     */
    var isMoreCount: Int = 0
    /**
     * Idle footer label. It also drives the hide check below, which skips the two labels listed
     * there.
     */
    var loadingText: String = "加载更多"
    /**
     * Null until applyTheme is called; until then each bind falls back to ThemeManager's active
     * theme.
     */
    private var currentTheme: Theme? = null

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: AISuggestionData?
    ) {
        val themeToApply = currentTheme ?: ThemeManager.getActiveTheme()

        // item must be non-null, since a null item throws here.
        val data = item!!
        if(data.layoutType == 0) {
            holder.getView<View>(R.id.load_more_layout).visibility = View.GONE
            holder.getView<View>(R.id.content_layout).visibility = View.VISIBLE

            // isOpen is stored on the item so the expanded explanation is restored when a recycled
            // view binds it again.
            if (data.isOpen){
                holder.getView<View>(R.id.explain_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.view).visibility = View.VISIBLE
            }else{
                holder.getView<View>(R.id.explain_layout).visibility = View.GONE
                holder.getView<View>(R.id.view).visibility = View.GONE
            }
            holder.setText(R.id.content, data.content)
            holder.setText(R.id.explain, data.explain)

            holder.getView<View>(R.id.btn_tail).setOnSingleClickListener(true) {
                tailCallback?.invoke(data)
            }

            holder.getView<View>(R.id.btn_send).setOnSingleClickListener(true) {
                sendCallback?.invoke(data)
            }

            holder.getView<View>(R.id.content_layout).setOnSingleClickListener(true) {
                itemCallback?.invoke(data)
            }

            // Vibrates, then flips isOpen and the explain and divider visibility directly without
            // a rebind, keeping the row and its data in step.
            holder.getView<View>(R.id.btn_tail).setOnClickListener {
                context.startVibrator()
                data.isOpen = !data.isOpen

                if (holder.getView<View>(R.id.explain_layout).visibility == View.VISIBLE){
                    holder.getView<View>(R.id.explain_layout).visibility = View.GONE
                    holder.getView<View>(R.id.view).visibility = View.GONE
                }else{
                    holder.getView<View>(R.id.explain_layout).visibility = View.VISIBLE
                    holder.getView<View>(R.id.view).visibility = View.VISIBLE
                }


            }
        }else if(data.layoutType == 1){
            holder.getView<View>(R.id.load_more_layout).visibility = View.VISIBLE
            holder.getView<View>(R.id.content_layout).visibility = View.GONE

            // isLoading, set by the caller, swaps the label for a loading text and shows the
            // spinner.
            if (data.isLoading){
                holder.setText(R.id.loading_tip,  "加载中...")
                holder.getView<View>(R.id.loading_progress).visibility = View.VISIBLE
            }else{
                holder.setText(R.id.loading_tip, loadingText)
                holder.getView<View>(R.id.loading_progress).visibility = View.GONE
            }

            // The tap is counted before loadMore runs, so from the second tap on the hide check
            // below passes at the next bind.
            holder.getView<View>(R.id.load_more_layout).setOnSingleClickListener(false) {
                isMoreCount = isMoreCount + 1
                loadMore?.invoke()

            }

        }else if(data.layoutType == 2){
            // INVISIBLE rather than GONE keeps the footer's space in the layout while showing
            // nothing.
            holder.getView<View>(R.id.load_more_layout).visibility = View.INVISIBLE
            holder.getView<View>(R.id.content_layout).visibility = View.GONE
        }

        // Runs for every row type and reads the label as currently set. Example: with the default
        // loadingText and two footer taps, an idle footer showing loadingText is hidden, while one
        // showing the loading text stays visible. If loadingText is one of the two excluded
        // labels, the footer is never hidden.
        if (isMoreCount >= 2) {
            // 文本等于 loadingText，且不是 "更多灵感"/"更多开场" 时
            val currentText = holder.getView<TextView>(R.id.loading_tip).text
                if ( currentText == loadingText && loadingText != "更多灵感" && loadingText != "更多开场") {
                // 隐藏footer
                holder.getView<View>(R.id.load_more_layout).visibility = View.GONE
            }
        }

        applyItemTheme(holder, themeToApply)

    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: AISuggestionData?,
        payloads: List<Any>
    ) {
        // Empty payloads mean a full rebind through the other overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, item, payloads)
        } else {
            val payload = payloads[0]
            payload.apply {
                // Only the Content payload is handled, and it refreshes the content text.
                // return@apply stops at the first match, and any other payloads update nothing.
                payloads.forEach {
                    if (it is PayloadType.Content) {
                        holder.setText(R.id.content, item!!.content)
                        return@apply
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every viewType inflates the same layoutId, which must contain all view ids used in
        // binding.
        val holder = QuickViewHolder(layoutId, parent)
        return holder
    }

    fun applyTheme(theme: Theme) {
        currentTheme = theme
        // Full refresh so every visible row reruns applyItemTheme with the new theme.
        notifyDataSetChanged()
    }

    private fun applyItemTheme(holder: QuickViewHolder, theme: Theme) {
        
        // Rows of the AI reply layout keep their own styling and skip theming.
        if (layoutId == R.layout.item_ai_reply_im_suggest) return

        val context = holder.itemView.context

        // Apply background drawable
        val background = ThemeResourceUtils.getDrawable(context, R.drawable.selector_keyboard_ai_item, theme.isDark)
        // A null drawable leaves the previous background in place.
        if (background != null) {
            holder.getView<View>(R.id.content_layout).background = background
        }

        // Apply colors
        holder.getView<View>(R.id.view).setBackgroundColor(ThemeResourceUtils.getColor(context, R.color.im_tail_line, theme.isDark))
        holder.getView<TextView>(R.id.content).setTextColor(ThemeResourceUtils.getColor(context, R.color.im_item_content_text, theme.isDark))
        holder.getView<TextView>(R.id.explain).setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_tab, theme.isDark))
        
        // Apply loading root background
        val loadingBg = ThemeResourceUtils.getDrawable(context, R.drawable.bg_keyboard_loading_default, theme.isDark)
        if (loadingBg != null) {
            holder.getView<View>(R.id.loading_root).background = loadingBg
        }
        // Colors resolve through theme.isDark, so the same resource ids map to dark or light
        // values.
        holder.getView<TextView>(R.id.loading_tip).setTextColor(ThemeResourceUtils.getColor(context, R.color.white, theme.isDark))
    }

    fun scrollItemToTop(position: Int) {
        // Starts a smooth scroll toward position through ImmediateSmoothScroller on the list's
        // layout manager; nothing happens when there is no layout manager.
        val smoothScroller = ImmediateSmoothScroller(context).apply {
            targetPosition = position
        }
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    fun clearMoreCount(){
        // Resets the tap count so the hide check stops applying, though rows only reflect this
        // after they rebind.
        isMoreCount = 0
    }

}
