/*
 * Shows a phone area-code picker: a fixed country list sorted by pinyin key, an A–Z side index,
 * and a sticky letter header drawn over the list. Taps and drags on the side index scroll the
 * list, and scrolling the list reports its first visible row; both paths go through
 * updateHighlight, which keeps one side letter colored at a time. buildSideIndex has to run after
 * the views are looked up, because it attaches listeners to sideIndex and recyclerView. Tapping a
 * row puts the code and country on the launching intent, sets RESULT_OK and finishes.
 */
package com.velroto.app.user

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R

/**
 * 区号选择页面
 */
class AreaCodeSelectActivity : AppCompatActivity() {

    /**
     * One row of the list; data-class equality and copy cover only country and code, since pinyin
     * and sortKey are body properties computed once at construction.
     */
    data class AreaCodeItem(
        val country: String,
        val code: String
    ) {
        val pinyin: String = PinyinUtil.toPinyin(country)
        /**
         * Section letter: the uppercased first character of the pinyin, or '#' when it is empty; a
         * key outside A–Z gets a section but no side-index entry.
         */
        val sortKey: Char = pinyin.firstOrNull()?.uppercaseChar() ?: '#'
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var sideIndex: LinearLayout
    private lateinit var backBtn: ImageView
    private lateinit var titleTxt: TextView

    /**
     * Built on first access in onCreate; sections depends on allItems, so both are computed once
     * and shared by the adapter, decoration and index.
     */
    private val allItems: List<AreaCodeItem> by lazy { buildAreaCodes() }
    private val sections: Map<Char, Int> by lazy { buildSectionIndex(allItems) }
    /**
     * Filled in A–Z order by buildSideIndex; its size of 26 is the slot count used in
     * handleTouchEvent.
     */
    private val sideIndexViews = mutableMapOf<Char, TextView>()
    /**
     * Null until the first updateHighlight call; lets updateHighlight reset only the previously
     * colored letter.
     */
    private var currentHighlightLetter: Char? = null

    companion object {
        const val RESULT_AREA_CODE = "result_area_code"
        const val RESULT_COUNTRY = "result_country"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_code_select)

        recyclerView = findViewById(R.id.recycler)
        sideIndex = findViewById(R.id.side_index)
        backBtn = findViewById(R.id.btn_back)
        titleTxt = findViewById(R.id.title)

        titleTxt.text = "国家和地区"
        backBtn.setOnClickListener { finish() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The row click puts the code and country on the intent that started this activity and
        // returns it with RESULT_OK; callers read them via the RESULT_ keys below.
        val adapter = AreaCodeAdapter(allItems) { item ->
            val intent = intent
            intent.putExtra(RESULT_AREA_CODE, item.code)
            intent.putExtra(RESULT_COUNTRY, item.country)
            setResult(RESULT_OK, intent)
            finish()
        }
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SectionHeaderDecoration(allItems))
        buildSideIndex()
        if (allItems.isNotEmpty()) {
            // Colors the first section's letter before any scrolling happens; skipped for an empty
            // list.
            updateHighlight(allItems.first().sortKey)
        }
    }

    private fun buildSideIndex() {
        for (letter in 'A'..'Z') {
            val child = TextView(this).apply {
                text = letter.toString()
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                textSize = 10f
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                // Zero height with weight 1 splits the side bar evenly among the 26 letters, which
                // handleTouchEvent relies on when mapping y to an index.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                // 添加点击事件
                setOnClickListener {
                    scrollToSection(letter)
                }
            }
            sideIndexViews[letter] = child
            sideIndex.addView(child)
        }

        // 设置触摸事件
        sideIndex.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                // Returning true on down claims the gesture so move events keep arriving, and
                // disallowing intercept stops the parent from taking over the drag.
                android.view.MotionEvent.ACTION_DOWN -> {
                    view.isPressed = true
                    // 阻止父容器拦截
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    handleTouchEvent(view, motionEvent)
                    true
                }
                android.view.MotionEvent.ACTION_MOVE -> {
                    handleTouchEvent(view, motionEvent)
                    true
                }
                // Releases the pressed state and lets the parent intercept again once the finger
                // lifts or the gesture is cancelled.
                android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                    view.isPressed = false
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> false
            }
        }

        // Keeps the side-index color in step with the list when the user scrolls the list itself.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateCurrentHighlight()
            }
        })
    }

    /**
     * Maps a touch y inside the side bar to a letter. Example: height 520 with 10px top and bottom
     * padding leaves 500, so each of 26 slots is about 19.2px; y = 110 gives adjustedY 100, index
     * 5, letter 'F'. Touches past either end clamp to 'A' or 'Z'.
     */
    private fun handleTouchEvent(view: View, event: android.view.MotionEvent) {
        val y = event.y
        val paddingVertical = view.paddingTop + view.paddingBottom
        val totalHeight = view.height.toFloat()
        val availableHeight = totalHeight - paddingVertical
        
        // 调整y坐标，减去上边距
        val adjustedY = (y - view.paddingTop).coerceIn(0f, availableHeight)
        
        val index = (adjustedY / (availableHeight / sideIndexViews.size)).toInt()
            .coerceIn(0, sideIndexViews.size - 1)
        // Valid only because sideIndexViews holds consecutive letters starting at 'A'.
        val letter = ('A' + index)
        
        android.util.Log.d("AreaCodeSelect", "Touch y: $y, adjustedY: $adjustedY, availableHeight: $availableHeight, index: $index, letter: $letter")
        
        // 直接滚动到对应字母
        scrollToSection(letter)
    }

    /**
     * Puts the section's first row at the top of the list; a letter with no section leaves the
     * list where it is but still moves the highlight.
     */
    private fun scrollToSection(letter: Char) {
        sections[letter]?.let { position ->
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
        updateHighlight(letter)
    }

    private fun updateCurrentHighlight() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // Guards against the no-position result while the list is empty or not yet laid out.
        if (firstVisiblePosition != RecyclerView.NO_POSITION && firstVisiblePosition < allItems.size) {
            // 更新右侧索引高亮绿色
            val currentLetter = allItems[firstVisiblePosition].sortKey
            updateHighlight(currentLetter)
        }
    }

    /**
     * Skips work when the letter is already colored, so frequent scroll callbacks do not repaint
     * it. The letter is stored even if it has no side view, such as '#'.
     */
    private fun updateHighlight(letter: Char) {
        // 更新索引栏高亮
        if (currentHighlightLetter != null && currentHighlightLetter == letter) {
            return
        }
        // 清除旧的高亮
        currentHighlightLetter?.let { oldLetter ->
            sideIndexViews[oldLetter]?.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        }
        // 设置新的高亮为绿色
        sideIndexViews[letter]?.setTextColor(android.graphics.Color.parseColor("#4CAF50"))
        currentHighlightLetter = letter
    }

    /**
     * Records the first index of each sortKey; because allItems is sorted by sortKey, that is
     * where each section starts. Example: keys A, A, B, D give A→0, B→2, D→3, and C has no entry.
     */
    private fun buildSectionIndex(items: List<AreaCodeItem>): Map<Char, Int> {
        val map = LinkedHashMap<Char, Int>()
        items.forEachIndexed { index, item ->
            val key = item.sortKey
            if (!map.containsKey(key)) {
                map[key] = index
            }
        }
        return map
    }

    private fun buildAreaCodes(): List<AreaCodeItem> {
        val data = listOf(
            AreaCodeItem("中国", "+86"),
            AreaCodeItem("中国香港", "+852"),
            AreaCodeItem("中国台湾", "+886"),
            AreaCodeItem("中国澳门", "+853"),
            AreaCodeItem("日本", "+81"),
            AreaCodeItem("韩国", "+82"),
            AreaCodeItem("新加坡", "+65"),
            AreaCodeItem("马来西亚", "+60"),
            AreaCodeItem("泰国", "+66"),
            AreaCodeItem("越南", "+84"),
            AreaCodeItem("印度尼西亚", "+62"),
            AreaCodeItem("菲律宾", "+63"),
            AreaCodeItem("印度", "+91"),
            AreaCodeItem("巴基斯坦", "+92"),
            AreaCodeItem("以色列", "+972"),
            AreaCodeItem("土耳其", "+90"),
            AreaCodeItem("阿联酋", "+971"),
            AreaCodeItem("沙特阿拉伯", "+966"),
            AreaCodeItem("美国", "+1"),
            AreaCodeItem("加拿大", "+1"),
            AreaCodeItem("墨西哥", "+52"),
            AreaCodeItem("巴西", "+55"),
            AreaCodeItem("阿根廷", "+54"),
            AreaCodeItem("智利", "+56"),
            AreaCodeItem("秘鲁", "+51"),
            AreaCodeItem("哥伦比亚", "+57"),
            AreaCodeItem("英国", "+44"),
            AreaCodeItem("爱尔兰", "+353"),
            AreaCodeItem("法国", "+33"),
            AreaCodeItem("德国", "+49"),
            AreaCodeItem("意大利", "+39"),
            AreaCodeItem("西班牙", "+34"),
            AreaCodeItem("葡萄牙", "+351"),
            AreaCodeItem("荷兰", "+31"),
            AreaCodeItem("比利时", "+32"),
            AreaCodeItem("卢森堡", "+352"),
            AreaCodeItem("瑞士", "+41"),
            AreaCodeItem("奥地利", "+43"),
            AreaCodeItem("瑞典", "+46"),
            AreaCodeItem("挪威", "+47"),
            AreaCodeItem("丹麦", "+45"),
            AreaCodeItem("芬兰", "+358"),
            AreaCodeItem("波兰", "+48"),
            AreaCodeItem("捷克", "+420"),
            AreaCodeItem("匈牙利", "+36"),
            AreaCodeItem("罗马尼亚", "+40"),
            AreaCodeItem("希腊", "+30"),
            AreaCodeItem("乌克兰", "+380"),
            AreaCodeItem("俄罗斯", "+7"),
            AreaCodeItem("埃及", "+20"),
            AreaCodeItem("尼日利亚", "+234"),
            AreaCodeItem("肯尼亚", "+254"),
            AreaCodeItem("南非", "+27"),
            AreaCodeItem("澳大利亚", "+61"),
            AreaCodeItem("新西兰", "+64")
        )
        // Sorts by section letter, then by full pinyin; the sort is stable, so entries with equal
        // key and pinyin keep their order in this list.
        return data.sortedWith(compareBy({ it.sortKey }, { it.pinyin }))
    }

    /**
     * Plain list adapter; it gets the same list as the decoration and section map, so adapter
     * positions index all three consistently.
     */
    private class AreaCodeAdapter(
        private val items: List<AreaCodeItem>,
        private val onClick: (AreaCodeItem) -> Unit
    ) : RecyclerView.Adapter<AreaCodeAdapter.VH>() {

        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val country: TextView = view.findViewById(R.id.country_text)
            val code: TextView = view.findViewById(R.id.code_text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_area_code, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.country.text = item.country
            holder.code.text = item.code
            // Reassigned on every bind so a recycled holder reports the item it currently shows.
            holder.itemView.setOnClickListener {
                onClick(item)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Draws a sticky header across the top of the list showing the first visible row's letter; it
     * draws nothing while no row is visible or its holder is not laid out.
     */
    private class SectionHeaderDecoration(
        private val items: List<AreaCodeItem>
    ) : RecyclerView.ItemDecoration() {
        private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#141218")
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 32f
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition == RecyclerView.NO_POSITION) return

            // Indexes the same list the adapter shows, so the adapter position maps directly to
            // the row's letter.
            val currentItem = items[firstVisiblePosition]
            val currentHeader = currentItem.sortKey
            val holder = parent.findViewHolderForAdapterPosition(firstVisiblePosition) ?: return
            val itemView = holder.itemView
            // 28 dp converted to pixels, e.g. 84 px at density 3; the 16 and 8 offsets below are
            // raw pixels and do not scale.
            val headerHeight = (28 * itemView.resources.displayMetrics.density).toInt()

            // 绘制分组标题
            c.drawRect(
                parent.paddingLeft.toFloat(),
                parent.paddingTop.toFloat(),
                (parent.width - parent.paddingRight).toFloat(),
                (parent.paddingTop + headerHeight).toFloat(),
                headerPaint
            )
            // The baseline sits 8px above the header's bottom edge, 16px in from the left padding.
            c.drawText(
                currentHeader.toString(),
                (parent.paddingLeft + 16).toFloat(),
                (parent.paddingTop + headerHeight - 8).toFloat(),
                textPaint
            )
        }
    }
}
