/*
 * Bottom-anchored dialog that lets the user pick one avatar from a horizontal grid two rows high.
 * It shows only entries whose type is person or group, depending on isPerson. The adapter's
 * current field holds the pick: tapping a row sets it and redraws the list. Both the back view and
 * the confirm button pass current to confirmCallback, null if nothing was picked, so closing
 * through back also reports whatever was selected.
 */
package com.velroto.app.target

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velroto.app.R
import com.velroto.repo.entity.HeaderResponseEntity.HeaderEntity
import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.ShadowView
import com.velroto.widget.startBtnNormalAnim
import com.velroto.widget.banner.itemdecoration.MarginDecoration

/**
 * Describe：头像选择Dialog
 */

class TargetHeaderDialog(
    context: Context,
    resId: Int,
    private val headers: List<HeaderEntity>,
    private val isPerson: Boolean,
    val confirmCallback: ((HeaderEntity?) -> Unit)
) : AlertDialog(context, resId) {
    /**
     * Set in onCreate; reading it before then throws.
     */
    lateinit var adapter: TargetHeaderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_target_avatar)
        findViewById<View>(R.id.back)?.setOnSingleClickListener {
            dismiss()
            confirmCallback(adapter.current)
        }
        val recycler = findViewById<RecyclerView>(R.id.headers)
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        recycler?.layoutManager = layoutManager
        // The click lambda only reads adapter after this assignment has finished, so the reference
        // to itself is valid.
        adapter = TargetHeaderAdapter { item, position ->
            adapter.current = item
            adapter.notifyDataSetChanged()
        }
        if (isPerson) {
            adapter.submitList(headers.filter { it.type == "person" })
        } else {
            adapter.submitList(headers.filter { it.type == "group" })
        }
        recycler?.adapter = adapter
        recycler?.addItemDecoration(MarginDecoration(dp2Px(16, context)))
        findViewById<View>(R.id.btn_target_confirm)?.setOnClickListener {
            val view = findViewById<ShadowView>(R.id.confirm)
            // The callback and dismiss wait until the button animation finishes.
            view?.startBtnNormalAnim {
                confirmCallback(adapter.current)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the window full width and content height at the bottom, with a transparent
        // background so the layout's own shape shows.
        window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }


}
