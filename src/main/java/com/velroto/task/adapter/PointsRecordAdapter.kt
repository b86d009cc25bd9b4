/*
 * Lists points records followed by one static footer row. submitList replaces the list and turns
 * the footer on only for a non-empty list. getItemCount, getItemViewType and onBindViewHolder all
 * rely on the footer sitting at index items.size. Item rows show signed points and hide the
 * divider on the last record.
 */
package com.velroto.task.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velroto.task.R
import com.velroto.task.databinding.ItemPointsRecordBinding
import com.velroto.task.model.PointsRecord

/**
 * 积分记录 RecyclerView 适配器。
 *
 * 支持记录项和底部 footer 的类型切换，正积分使用紫色标识、负积分使用红色标识。
 */
class PointsRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<PointsRecord>()
    /**
     * True only after a non-empty submit; it adds one extra position after the records.
     */
    private var showFooter = false

    /**
     * 提交新的积分记录列表，替换当前展示内容。
     * 自动根据列表是否为空切换 footer 显示状态。
     * @param newItems 新的积分记录列表
     */
    fun submitList(newItems: List<PointsRecord>) {
        items.clear()
        items.addAll(newItems)
        showFooter = newItems.isNotEmpty()
        notifyDataSetChanged()
    }

    /**
     * 根据位置返回视图类型。
     * 当 footer 显示时，最后一个位置为 footer 类型。
     */
    override fun getItemViewType(position: Int): Int {
        // With 3 records and the footer on, positions 0-2 are items and position 3 is the footer.
        return if (showFooter && position == items.size) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * 根据视图类型创建对应的 ViewHolder。
     * 记录项使用 ViewBinding，footer 使用静态 XML 布局。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_points_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val binding = ItemPointsRecordBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ItemViewHolder(binding)
        }
    }

    /** 绑定指定位置的积分记录数据到 ViewHolder。仅对记录项类型进行绑定，footer 无需数据绑定。 */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Footer holders fail the type check, so items[position] is never read at index
            // items.size.
            holder.bind(items[position], position == items.size - 1)
        }
        // FooterViewHolder 不需要绑定数据，直接显示静态布局
    }

    /**
     * An empty list gives 0 rows, not a lone footer.
     */
    override fun getItemCount(): Int = items.size + if (showFooter) 1 else 0

    /** 记录项 ViewHolder，负责标题、时间和积分数值的绑定，正积分加 "+" 前缀并用紫色显示。 */
    class ItemViewHolder(
        private val binding: ItemPointsRecordBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 绑定积分记录数据到布局，正积分加 "+" 前缀并使用紫色，负积分使用红色。
         * @param record 积分记录数据
         * @param isLastItem 是否为最后一项（隐藏分割线）
         */
        fun bind(record: PointsRecord, isLastItem: Boolean) {
            binding.tvTitle.text = record.title
            binding.tvTime.text = record.time
            
            // 积分字段：正数带"+"并使用紫色，负数使用红色
            if (record.points > 0) {
                binding.tvPoints.text = "+${record.points}"
                binding.tvPoints.setTextColor(Color.parseColor("#A78BFA"))
            } else {
                // Negative values already carry their own "-" sign from toString.
                binding.tvPoints.text = "${record.points}"
                binding.tvPoints.setTextColor(Color.parseColor("#FF453A"))
            }
            
            // 最后一项隐藏分割线
            binding.divider.visibility = if (isLastItem) View.GONE else View.VISIBLE
        }
    }

    /** 底部 footer ViewHolder */
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Distinct view types stop footer and item holders from being recycled into each other.
         */
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_FOOTER = 1
    }
}
