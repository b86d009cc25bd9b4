/*
 * Shows invitation records in a RecyclerView. submitList replaces the whole backing list and
 * triggers a full rebind. ViewHolder.bind then sets the background, the texts, the hit icon
 * visibility, and gradient-painted subtitle and points. The first-record flag drives both the
 * highlighted card background and the hit icon. Gradients are installed on each TextView's Paint,
 * so they stay with the view when it is recycled.
 */
package com.velroto.task.adapter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velroto.task.R
import com.velroto.task.databinding.ItemInvitationRecordBinding
import com.velroto.task.model.InvitationRecord

/**
 * 邀请记录 RecyclerView 适配器。
 *
 * 支持首条记录高亮卡片、命中状态标识和渐变色副标题/积分颜色的展示。
 */
class InvitationRecordAdapter : RecyclerView.Adapter<InvitationRecordAdapter.ViewHolder>() {
    /**
     * Holds the last submitted list. Positions index straight into it, so it must match
     * getItemCount.
     */
    private val items = mutableListOf<InvitationRecord>()

    /**
     * 提交新的邀请记录列表，替换当前展示内容。
     * @param newItems 新的邀请记录列表
     */
    fun submitList(newItems: List<InvitationRecord>) {
        items.clear()
        items.addAll(newItems)
        // The old and new lists are not diffed, so a full refresh rebinds every visible row.
        notifyDataSetChanged()
    }

    /** 创建 ViewHolder，通过 ViewBinding 加载记录项布局。 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies layout params.
        val binding = ItemInvitationRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /** 绑定指定位置的邀请记录数据到对应的 ViewHolder。 */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * 记录项 ViewHolder，负责标题、副标题渐变、命中图标、时间和积分渐变的绑定。
     * @param binding 项布局 ViewBinding
     */
    class ViewHolder(
        private val binding: ItemInvitationRecordBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 将单条邀请记录数据绑定到布局，包括首条高亮背景、渐变文字效果和命中状态。
         * @param record 邀请记录数据
         */
        fun bind(record: InvitationRecord) {
            // 2. 绑定卡片背景
            val bgResId = if (record.isFirstRecord) {
                R.drawable.bg_invitation_record_card_first
            } else {
                R.drawable.bg_invitation_record_card
            }
            // Set on every bind because holders are recycled, and a previous first-record
            // background would otherwise remain.
            binding.root.setBackgroundResource(bgResId)

            // 3. 绑定标题
            binding.tvTitle.text = record.title

            // 4. 绑定副标题（如果有）
            if (record.subtitle.isNotEmpty()) {
                binding.tvSubtitle.text = record.subtitle
                // 设置副标题文字颜色和渐变色
                binding.tvSubtitle.setTextColor(Color.parseColor("#9B8BC6"))
                val fontMetrics = binding.tvSubtitle.paint.fontMetrics
                // The gradient height spans the full font box; e.g. top -20 and bottom 6 give 26
                // px.
                val textHeight = fontMetrics.bottom - fontMetrics.top
                val textWidth = binding.tvSubtitle.paint.measureText(record.subtitle)
                // Diagonal gradient from (0,0) to (textWidth,textHeight) with three evenly spaced
                // colors, since positions are null. CLAMP extends the end colors beyond that box.
                val shader = LinearGradient(
                    0f, 0f, textWidth, textHeight,
                    intArrayOf(
                        Color.parseColor("#C781FC"),
                        Color.parseColor("#9082EA"),
                        Color.parseColor("#715CFF")
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
                // While a shader is set, the Paint draws with it instead of the solid text color
                // set above.
                binding.tvSubtitle.paint.shader = shader
                binding.tvSubtitle.visibility = View.VISIBLE
            } else {
                // GONE removes the subtitle from layout; its old text and shader stay but are not
                // drawn.
                binding.tvSubtitle.visibility = View.GONE
            }

            // 5. 绑定命中标识
            binding.imgHit.visibility = if (record.isFirstRecord) View.VISIBLE else View.GONE

            // 6. 绑定时间
            binding.tvTime.text = record.time

            // 7. 绑定积分
            binding.tvPoints.text = "+${record.points}"
            // 设置积分文字颜色和渐变色
            binding.tvPoints.setTextColor(Color.parseColor("#9B8BC6"))
            val fontMetrics = binding.tvPoints.paint.fontMetrics
            val textHeight = fontMetrics.bottom - fontMetrics.top
            // Measured on the same "+N" string that is shown, so the gradient spans exactly the
            // width of the points text.
            val textWidth = binding.tvPoints.paint.measureText("+${record.points}")
            val shader = LinearGradient(
                0f, 0f, textWidth, textHeight,
                intArrayOf(
                    Color.parseColor("#C781FC"),
                    Color.parseColor("#9082EA"),
                    Color.parseColor("#715CFF")
                ),
                null,
                Shader.TileMode.CLAMP
            )
            binding.tvPoints.paint.shader = shader
        }
    }
}
