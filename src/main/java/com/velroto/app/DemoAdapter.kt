/*
 * Binds each String item into the demo_text TextView of a row that QuickViewHolder inflates from
 * item_demo.
 */
package com.velroto.app

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class DemoAdapter: BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: String?
    ) {
        // A null item shows the text "null", since toString on a null reference returns that.
        holder.getView<TextView>(R.id.demo_text).text = item.toString()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_demo,parent)
    }
}
