package com.velroto.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velroto.pay.databinding.ItemCommentBinding

/**
 * 购买页跑马灯评论列表的适配器
 */
class SimpleAdapter(private val list: ArrayList<CommentEntity>) :
    RecyclerView.Adapter<SimpleAdapter.CommentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val item = list[position]
        holder.binding.title.text = item.title
        holder.binding.content.text = item.comment
        holder.binding.name.text = item.name
    }

    override fun getItemCount(): Int = list.size

    class CommentViewHolder(val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root)
}
