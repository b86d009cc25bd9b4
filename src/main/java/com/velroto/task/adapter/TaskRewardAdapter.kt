/*
 * Binds TaskItem rows for the BaseQuickAdapter list. onBindViewHolder first computes completion
 * through isTaskCompleted. It then uses that one flag for the background, the complete icon, the
 * text colors, the points shader and the value passed to clickCallback. Completion depends on
 * task_type; daily_sign_in tasks compare the last completion timestamp with the device's local
 * date. The description text comes from the event id, the description template or a progress
 * fallback.
 */
package com.velroto.task.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.repo.entity.task.TaskItem
import com.velroto.task.R
import com.velroto.utils.imageloader.ImageLoader

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * 任务奖励 RecyclerView 适配器，基于 BaseQuickAdapter 框架。
 *
 * 支持每日签到、每周签到、每日一次性和常规任务等多种任务类型的展示，根据完成状态自动切换已完成/未完成样式。
 * 支持通过 [clickCallback] 设置任务项点击回调。
 *
 * ### 任务完成判断规则
 * | 任务类型 | 判断逻辑 |
 * |---------|---------|
 * | weekly_attendance（每周签到） | 依赖 is_completed 字段 |
 * | daily（每日一次性） | 依赖 is_completed 字段 |
 * | daily_sign_in（每日签到） | 判断最后完成时间是否为今天 |
 * | 常规任务 | 进度达标（required_count==1 时还需完成次数>0） |
 */
class TaskRewardAdapter : BaseQuickAdapter<TaskItem, QuickViewHolder>() {

    /** 任务项点击回调，参数为点击的任务项和当前任务是否已完成 */
    var clickCallback: ((TaskItem, Boolean) -> Unit)? = null

    /** 绑定指定位置的任务数据到 ViewHolder，包括图片、名称、描述、积分和点击回调。 */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TaskItem?) {
        Log.d("testTaskTag", "TaskRewardAdapter onBindViewHolder - position: $position, item: $item")
        
        // A null item only logs; no view is touched.
        item?.let { task ->
            Log.d("testTaskTag", "TaskRewardAdapter 绑定数据 - task_name: ${task.task_name}")
            
            // Computed once, so the click callback and all styling use the same state captured at
            // bind time.
            val isCompleted = isTaskCompleted(task)
            
            // 设置点击事件
            holder.itemView.apply {
                if (clickCallback != null) {
                    // The lambda reads clickCallback again at click time and captures task and
                    // isCompleted from this bind.
                    setOnClickListener { clickCallback?.invoke(task, isCompleted) }
                }
                
                // 设置背景色
                setBackgroundResource(if (isCompleted) R.drawable.bg_task_reward_over else R.drawable.bg_task_reward_item)
            }
            
            // 完成标识
            holder.getView<ImageView>(R.id.ic_complete_tip)?.apply {
                visibility = if (isCompleted) View.VISIBLE else View.GONE
            }
            
            // 任务图片
            val imageView = holder.getView<ImageView>(R.id.header)
            // A missing or empty URL clears the image, so a recycled row does not keep another
            // task's picture.
            if (!task.image_url.isNullOrEmpty()) {
                ImageLoader.loadUrl(imageView, task.image_url)
            } else {
                imageView?.setImageDrawable(null)
            }
            
            // 任务名称
            holder.setText(R.id.name, task.task_name)
            // 根据完成状态设置任务名称颜色
            holder.getView<TextView>(R.id.name)?.apply {
                setTextColor(if (isCompleted) Color.parseColor("#A2A2A2") else Color.parseColor("#FFFFFF"))
            }
            
            // 任务描述
            val contentText = when {
                // Rows with event id "6" show a daily cap; e.g. limit 5 and 2 completed gives
                // "每日最多观看5次: 2/5".
                task.event_id == "6" -> {
                    "每日最多观看${task.daily_completion_limit}次: ${task.completion.completed_count}/${task.daily_completion_limit}"
                }
                // A non-empty description is used with each "n" character replaced by
                // current_progress; e.g. progress 3 turns every "n" into "3".
                !task.task_description.isNullOrEmpty() -> {
                    task.task_description?.let { desc ->
                        desc.replace("n", task.completion.current_progress.toString())
                    }
                }
                else -> {
                    "完成进度: ${task.completion.current_progress}/${task.required_count}"
                }
            }
            holder.setText(R.id.content, contentText)
            // 根据完成状态设置任务描述颜色
            holder.getView<TextView>(R.id.content)?.apply {
                setTextColor(if (isCompleted) Color.parseColor("#66FFFFFF") else Color.parseColor("#999999"))
            }
            
            // 积分奖励
            val pointsText = "+${task.points_reward}"
            holder.setText(R.id.textView, pointsText)
            // 根据完成状态设置积分颜色
            holder.getView<TextView>(R.id.textView)?.let { textView ->
                if (isCompleted) {
                    // 已完成的任务积分使用半透明白色
                    textView.setTextColor(Color.parseColor("#66FFFFFF"))
                    // Clearing the shader matters because a recycled view may still carry the
                    // gradient from an incomplete row, and it would override this text color.
                    textView.paint.shader = null
                } else {
                    // 未完成的任务积分使用渐变
                    val gradientColors = intArrayOf(
                        Color.parseColor("#FF715CFF"),
                        Color.parseColor("#FF9082EA"),
                        Color.parseColor("#FFC781FC")
                    )
                    val gradientPositions = floatArrayOf(0f, 0.5f, 1f)
                    val textWidth = textView.paint.measureText(pointsText)
                    val textHeight = textView.textSize
                    // The gradient runs horizontally at mid-height from textWidth back to 0, so
                    // the first color sits at the right end; e.g. width 40 runs from x=40 to x=0.
                    val gradient = LinearGradient(
                        textWidth, textHeight / 2f,
                        0f, textHeight / 2f,
                        gradientColors, gradientPositions,
                        Shader.TileMode.CLAMP
                    )
                    // Opaque white keeps the paint's alpha at full, so the shader colors draw at
                    // full strength.
                    textView.setTextColor(Color.WHITE)
                    textView.paint.shader = gradient
                }
            }
        } ?: Log.d("testTaskTag", "TaskRewardAdapter onBindViewHolder - item 为 null")
    }

    /**
     * 根据任务类型判断任务是否已完成。
     * @param task 任务数据对象
     * @return `true` 表示任务已完成，`false` 表示未完成
     */
    private fun isTaskCompleted(task: TaskItem): Boolean {
        // Type checks come first, so a weekly_attendance or daily task ignores progress counts
        // entirely.
        return when {
            // 每周签到任务：根据is_completed字段判断
            task.task_type == "weekly_attendance" -> {
                task.is_completed
            }
            // 每日一次性任务：根据is_completed字段判断
            task.task_type == "daily" -> {
                task.is_completed
            }
            // 每日签到任务：根据最后完成时间判断是否为今天
            task.task_type == "daily_sign_in" -> {
                isTaskCompletedToday(task)
            }
            // 其他任务：根据完成进度判断，一次性任务还需完成次数大于0
            else -> {
                // E.g. required 3 and progress 3 means completed. Required 1 and progress 1 with
                // completed_count 0 means not completed.
                val progress = task.completion.current_progress
                val required = task.required_count
                progress >= required && (task.required_count != 1 || 
                    (task.required_count == 1 && task.completion.completed_count > 0))
            }
        }
    }

    /**
     * 判断任务今天是否已经完成（通过最后完成时间与当前日期比对）。
     * @param task 任务数据对象
     * @return `true` 表示今天已完成，`false` 表示尚未完成
     */
    private fun isTaskCompletedToday(task: TaskItem): Boolean {
        val lastCompletedAt = task.completion.last_completed_at
        return if (!lastCompletedAt.isNullOrEmpty()) {
            try {
                // 解析最后完成时间，提取日期部分
                val dateTimeStr = if (lastCompletedAt.contains(".")) {
                    lastCompletedAt.substring(0, lastCompletedAt.indexOf("."))
                } else {
                    lastCompletedAt
                }
                // The string must then match this pattern exactly. A timezone suffix such as "Z"
                // or an offset makes parse throw, which returns false.
                val pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                val lastCompletedDate = LocalDateTime.parse(dateTimeStr, pattern).toLocalDate()
                // This uses the date in the device's default time zone; the timestamp gets no zone
                // conversion.
                val today = LocalDate.now()
                
                // 如果最后完成日期是今天，则认为任务已完成
                ChronoUnit.DAYS.between(lastCompletedDate, today) == 0L
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    /** 创建 ViewHolder，加载任务奖励列表项布局（item_task_reward.xml）。 */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        Log.d("testTaskTag", "TaskRewardAdapter onCreateViewHolder")
        // Every view type uses the same item_task_reward layout; viewType is ignored.
        return QuickViewHolder(R.layout.item_task_reward, parent)
    }
}
