/*
 * Shows guide chat bubbles in a RecyclerView, with a left or right layout chosen per item.
 * getItemViewType decides the side, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills its msg text. The data can be appended or replaced, and each change
 * redraws the whole list.
 */
package com.velroto.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class GuideImAdapter(private val context: Context) : RecyclerView.Adapter<GuideImAdapter.ViewHolder>() {

    private val msgs: MutableList<GuideImBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(
            context
        )
            .inflate(if (viewType == TYPE_LEFT) R.layout.item_im_left else R.layout.item_im_right, parent, false)
        return ViewHolder(view, viewType)
    }

    override fun getItemCount(): Int = msgs.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(msgs[position].msg)
    }

    /**
     * An item with type TYPE_LEFT or TYPE_RIGHT keeps its side. With TYPE_ALL, position 0 goes
     * left, 1 right, 2 left, and so on.
     */
    override fun getItemViewType(position: Int): Int {
        val type = msgs[position].type
        return if (type != TYPE_ALL) type
        else {
            if (position % 2 == 0) TYPE_LEFT
            else TYPE_RIGHT
        }
    }

    fun addData(msBean: GuideImBean) {
        msgs.add(msBean)
        // Refreshes every row, not just the inserted one.
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    fun addAll(data: List<GuideImBean>) {
        msgs.clear()
        msgs.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View, private val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        fun bindView(msg: String) {
            itemView.findViewById<TextView>(R.id.msg).text = msg
        }
    }

    companion object {
        /**
         * 0 matches GuideImBean's default type, so a bean with no type alternates sides.
         */
        private const val TYPE_ALL = 0
        private const val TYPE_LEFT = -1
        private const val TYPE_RIGHT = 1
    }
}
