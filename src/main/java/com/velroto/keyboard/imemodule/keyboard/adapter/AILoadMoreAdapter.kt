/*
 * Renders the trailing footer of a paged list. The TrailingLoadStateAdapter base passes each
 * LoadState into onBindViewHolder, which sets the tip text and shows or hides the spinner. A tap
 * on the footer asks the base to load the next page. The label used outside loading comes from the
 * mutable loadText, so changing it affects rows bound afterwards.
 */
package com.velroto.keyboard.imemodule.keyboard.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutKeyboardFooterBinding

class AILoadMoreAdapter : TrailingLoadStateAdapter<AILoadMoreAdapter.CustomVH>() {

    /**
     * Label shown in every state except Loading. Nothing here re-notifies the footer, so a new
     * value only appears on the next bind.
     */
    var loadText = "更多开场"

    override fun onBindViewHolder(holder: CustomVH, loadState: LoadState) {
        Log.i("Keyboard","KeyboardDefaultFooter : newState:$loadState")
        when (loadState) {

            is LoadState.NotLoading -> {
                // Both branches set the same text, color and hidden spinner, so the footer looks
                // the same whether or not pagination has ended.
                if (loadState.endOfPaginationReached) {
                    // 显示没有更多文本
                    holder.viewBinding.loadingTip.text = loadText
                    holder.viewBinding.loadingTip.setTextColor(
                        ContextCompat.getColor(
                            holder.viewBinding.root.context,
                            R.color.white
                        )
                    )
                    holder.viewBinding.loadingProgress.visibility = View.GONE
                } else {
                    holder.viewBinding.loadingTip.text = loadText
                    holder.viewBinding.loadingTip.setTextColor(
                        ContextCompat.getColor(
                            holder.viewBinding.root.context,
                            R.color.white
                        )
                    )
                    holder.viewBinding.loadingProgress.visibility = View.GONE
                }
            }

            is LoadState.Loading -> {
                // 在 loading 中需要显示 loading
                holder.viewBinding.loadingTip.text = "加载中..."
                holder.viewBinding.loadingTip.setTextColor(
                    ContextCompat.getColor(
                        holder.viewBinding.root.context,
                        R.color.white
                    )
                )
                // This is the only state with a visible spinner, and the tip switches to a fixed
                // loading label.
                holder.viewBinding.loadingProgress.visibility = View.VISIBLE
            }

            is LoadState.Error, LoadState.None -> {
                //  在非 loading 中进度条是隐藏的（出错时同样显示可点的加载更多）
                holder.viewBinding.loadingTip.text = loadText
                holder.viewBinding.loadingTip.setTextColor(
                    ContextCompat.getColor(
                        holder.viewBinding.root.context,
                        R.color.white
                    )
                )
                holder.viewBinding.loadingProgress.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): CustomVH {
        val binding = LayoutKeyboardFooterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        val viewHolder = CustomVH(binding)
        // The whole footer root is the tap target. The listener is set once per created holder
        // rather than on each bind, so it stays in place across state changes; invokeLoadMore
        // hands control back to the base adapter.
        binding.loadingRoot.setOnClickListener {
            invokeLoadMore()
        }

        return viewHolder
    }

    /**
     * Holds the generated footer binding so binds can reach loadingTip and loadingProgress
     * directly.
     */
    class CustomVH(val viewBinding: LayoutKeyboardFooterBinding) :
        RecyclerView.ViewHolder(viewBinding.root)


}
