/*
 * Binds each TargetEntity to an item_target row. The avatar loads through Glide, and the name and
 * notes are set directly. The creation time becomes a relative label through formatDateTime. A row
 * of tag views is rebuilt on each bind with getTagView, in a fixed order: each platform string,
 * then one type tag, then an optional gender tag. Tapping a row reports its position to itemClick.
 */
package com.velroto.app.target

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.app.R
import com.velroto.app.databinding.ItemTargetBinding
import com.velroto.repo.entity.TargetEntity
import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class TargetAdapter(val itemClick: (position: Int)->Unit) : BaseQuickAdapter<TargetEntity, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TargetEntity?) {
        val binding = ItemTargetBinding.bind(holder.itemView)
        Glide.with(holder.itemView).load(item?.target_profile_data?.static_profile?.avatar_url).into(binding.header)
        binding.name.text = item?.target_name
        binding.info.text = item?.target_profile_data?.static_profile?.user_notes
        binding.time.text = formatDateTime(item?.create_time)
        // Rows are recycled, so the old tags are cleared first; without this, tags from earlier
        // items would pile up.
        binding.tags.removeAllViews()
        item?.target_platform?.forEach {
            binding.tags.addView(getTagView(binding.tags.context, it))
        }
        val type = item?.target_profile_data?.static_profile?.type
        // A null type or any type other than "Person" gets the group tag, so each row gets exactly
        // one type tag.
        if (type == "Person"){
            binding.tags.addView(getTagView(binding.tags.context, "个人"))
        }else{
            binding.tags.addView(getTagView(binding.tags.context, "群组"))
        }
        val gender = item?.target_profile_data?.person_meta?.gender
        // A null gender, or any value other than "Male" or "Female", adds no tag.
        gender?.let {
            if (it == "Male"){
                binding.tags.addView(getTagView(binding.tags.context, "男"))
            }else if (it == "Female"){
                binding.tags.addView(getTagView(binding.tags.context, "女"))
            }
        }

        // Sends the position that was passed to this bind call.
        binding.root.setOnSingleClickListener {
            itemClick(position)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_target, parent)
    }

    /**
     * Returns 未知 for null or empty input. Otherwise the text must match yyyy-MM-dd'T'HH:mm:ss once
     * any fraction is cut off, or LocalDateTime.parse throws. Days are counted between calendar
     * dates, so 23:59 yesterday against 00:01 now gives 1 (昨天).
     */
    fun formatDateTime(dateTimeStr: String?): String {
        if(dateTimeStr.isNullOrEmpty()) return "未知"
        // 定义日期时间格式
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        var formatStr = dateTimeStr
        // Drops everything from the first dot, e.g. T10:20:30.123 becomes T10:20:30.
        if(dateTimeStr.contains(".")) formatStr = dateTimeStr.substring(0,dateTimeStr.indexOf("."))
        // 将输入的日期时间字符串解析为 LocalDateTime 对象
        val dateTime = LocalDateTime.parse(formatStr, formatter)
        val now = LocalDateTime.now()
        // 计算日期差
        val daysBetween = ChronoUnit.DAYS.between(dateTime.toLocalDate(), now.toLocalDate())
        return when {
            daysBetween < 0 -> "未来的时间" // 如果未来的日期
            daysBetween == 0L -> "更新: 今天"
            daysBetween == 1L -> "更新: 昨天"
            // Covers 2 to 6 days; from 7 days on, only the month and day are shown.
            daysBetween < 7 -> "更新: ${daysBetween}天前"
            else -> "更新: ${dateTime.format(DateTimeFormatter.ofPattern("MM-dd"))}"
        }
    }

    /**
     * Builds one 12sp grey tag with 8dp/2dp padding and a 3dp end margin that spaces it from the
     * next tag.
     */
    private fun getTagView(context: Context,content: String): TextView {
        val textView = TextView(context)
        textView.text = content
        textView.textSize = 12f // 设置文本大小为 12sp
        textView.setTextColor(Color.parseColor("#B1AEBE")) // 设置文本颜色
        textView.setPadding(8.dp2Px(context),2.dp2Px(context),8.dp2Px(context),2.dp2Px(context))
        textView.setBackgroundResource(R.drawable.shape_character_bg_uncheck) // 设置背景
        // 设置布局参数
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 设置 marginEnd 为 3dp
        val marginEndInDp =3.dp2Px(context)
        layoutParams.marginEnd = marginEndInDp
        textView.layoutParams = layoutParams
        return textView
    }
}
