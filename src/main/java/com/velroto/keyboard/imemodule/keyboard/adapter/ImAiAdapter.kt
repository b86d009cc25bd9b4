/*
 * Lists AI suggestion texts in a plain RecyclerView, binding each content string and forwarding
 * send-button taps to sendCallback. The data list is public and mutable, so callers replace or
 * edit it and must notify the adapter themselves.
 */
package com.velroto.keyboard.imemodule.keyboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.keyboard.R
import com.velroto.repo.api.AISuggestionData
import com.velroto.utils.setOnSingleClickListener

class ImAiAdapter(private val context: Context) :
    RecyclerView.Adapter<ImAiAdapter.ViewHolder>() {
    var data = mutableListOf<AISuggestionData>()
    var sendCallback: ((item: AISuggestionData) -> Unit)? = null


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contextText: TextView = itemView.findViewById(R.id.content)
        val sendBtn: View = itemView.findViewById(R.id.btn_send)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_im_suggest, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.sendBtn.setOnSingleClickListener {
            // Reads data[position] at tap time using the position captured at bind, so the list
            // must stay in step with what was last notified.
            sendCallback?.invoke(data[position])
        }
        holder.contextText.text = data[position].content
    }
}
