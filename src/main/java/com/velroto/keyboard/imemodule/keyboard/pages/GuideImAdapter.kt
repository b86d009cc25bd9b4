/*
 * Shows GuideImBean messages as a chat-style RecyclerView list whose bubble layouts alternate
 * between left and right. getItemViewType picks the side from the position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder writes the message text into it. addData
 * appends one message and addAll replaces every message; both then redraw the whole list.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.keyboard.R

class GuideImAdapter(private val context: Context) :
    RecyclerView.Adapter<GuideImAdapter.ViewHolder>() {

    private val msgs: MutableList<GuideImBean> = mutableListOf()

    class ViewHolder(itemView: View, private val viewType: Int) :
        RecyclerView.ViewHolder(itemView) {

        fun bindView(msg: String) {
            itemView.findViewById<TextView>(R.id.msg).text = msg
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                if (viewType == -1) R.layout.item_im_left else R.layout.item_im_right,
                parent,
                false
            ), viewType
        )
    }

    override fun getItemCount() = msgs.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(msgs[position].msg)
    }

    override fun getItemViewType(position: Int): Int {
        // Even positions (0, 2, 4) get -1 and the left layout, odd ones get 1 and the right
        // layout; the side depends only on position, not on GuideImBean.type.
        return if (position % 2 == 0) -1 else 1
    }

    fun addData(msBean: GuideImBean) {
        msgs.add(msBean)
        notifyDataSetChanged()
    }

    fun addAll(data: MutableList<GuideImBean>) {
        msgs.clear()
        msgs.addAll(data)
        notifyDataSetChanged()
    }


}
