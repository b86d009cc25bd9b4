/*
 * Shows a paged chat history in a RecyclerView, picking a sent or received row layout from each
 * message's isFromUser flag. Paging uses the comparator to work out row changes; a full bind goes
 * through each holder's bind, while a bind with any non-empty payload sends received rows to
 * updateContent, which refreshes state views and text but leaves the button icons, click listeners
 * and image view as the last full bind set them. Like, dislike and copy buttons appear only on the
 * last non-user message in the loaded list, found by scanning forward from the bound position.
 * Each received holder takes the callback value current when the holder is created.
 */
package com.velroto.app.chatbot

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velroto.app.R
import com.velroto.keyboard.imemodule.utils.AdvancedMarkdownUtils

/**
 * 基于 Paging 3 的消息适配器，用于加载和管理消息列表
 */
class PagingChatMessageAdapter : PagingDataAdapter<Message, RecyclerView.ViewHolder>(MESSAGE_COMPARATOR) {

    /**
     * Run after the copy button puts a reply on the clipboard. It is read in onCreateViewHolder,
     * so reassigning it later does not reach holders that already exist.
     */
    var callback: () -> Unit = { }
    companion object {
        private val MESSAGE_COMPARATOR = object : DiffUtil.ItemCallback<Message>() {
            // Two messages with the same non-null messageId match whatever their text is. Without
            // an id, both timestamp and text must match, so a row whose text changes, e.g. (null,
            // t=5, "a") to (null, t=5, "ab"), counts as a removed item plus an inserted one, not
            // as a changed one.
            override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
                // 相同的非空 messageId，或时间戳与文本都相同，视为同一条消息
                return (oldItem.messageId == newItem.messageId && oldItem.messageId != null) ||
                    (oldItem.timestamp == newItem.timestamp && oldItem.text == newItem.text)
            }

            // Relies on Message's equals; a false result makes DiffUtil rebind that row.
            override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
                return oldItem == newItem
            }
        }

        private const val VIEW_TYPE_SENT = 1
        private const val VIEW_TYPE_RECEIVED = 2
    }

    /**
     * A null item (a placeholder not yet loaded) gets the received type.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        return if (message?.isFromUser == true) VIEW_TYPE_SENT else VIEW_TYPE_RECEIVED
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SENT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_sent, parent, false)
            SentMessageViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_received, parent, false)
            ReceivedMessageViewHolder(view, callback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For a placeholder the holder is left showing whatever it was last bound to.
        val message = getItem(position) ?: return
        
        // 判断是否是最后一条 AI 消息
        val isLastAIMessage = isLastAIMessage(position)
        
        when (holder) {
            is SentMessageViewHolder -> holder.bind(message)
            is ReceivedMessageViewHolder -> holder.bind(message, isLastAIMessage)
        }
    }
    
    /**
     * 重写 onBindViewHolder 的带 payload 版本
     * 这样当 notifyItemChanged 带有 payload 时，会调用这个方法
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Payload contents are never inspected; any non-empty list takes the partial path. The
        // base three-argument method forwards to the two-argument bind above.
        if (payloads.isEmpty()) {
            // 没有 payload，执行完整绑定
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // 有 payload，只更新内容（保留动画）
            val message = getItem(position) ?: return
            val isLastAIMessage = isLastAIMessage(position)
            
            // Sent rows have no partial update, so they always get a full bind.
            if (holder is ReceivedMessageViewHolder) {
                holder.updateContent(message, isLastAIMessage)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }
    
    /**
     * 判断指定位置的消息是否是最后一条 AI 消息
     */
    private fun isLastAIMessage(position: Int): Boolean {
        // Costs one getItem per later row, and PagingDataAdapter treats each getItem as an item
        // access that can trigger loads.
        if (position < 0 || position >= itemCount) return false
        
        val message = getItem(position) ?: return false
        
        // 只有 AI 消息才需要判断
        if (message.isFromUser) return false
        
        // 检查后面是否还有 AI 消息
        val totalCount = itemCount
        // For [AI, user, AI], position 0 returns false because index 2 is AI, and position 2
        // returns true. Null placeholders after the position are not counted as AI messages.
        for (i in position + 1 until totalCount) {
            val nextMessage = getItem(i)
            if (nextMessage != null && !nextMessage.isFromUser) {
                return false // 后面还有 AI 消息，说明这不是最后一个
            }
        }
        
        return true // 后面没有 AI 消息了，这是最后一个
    }

    /**
     * The image views are nullable because findViewById returns null when the inflated layout does
     * not have them.
     */
    class SentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val ivMessageImage: ImageView? = itemView.findViewById(R.id.iv_message_image)
        private val layoutImages: LinearLayout? = itemView.findViewById(R.id.layout_images)

        /**
         * 绑定消息数据到视图
         */
        fun bind(message: Message) {
            // 显示文本内容
            if (message.text.isNotEmpty()) {
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = message.text
            } else {
                tvMessage.visibility = View.GONE
            }

            // 根据是否有多图片来选择显示方式
            if (!message.imageUris.isNullOrEmpty()) {
                // 显示多图片
                layoutImages?.visibility = View.VISIBLE
                // Needed because holders are recycled; without it, images from the previously
                // bound message would pile up in the same row.
                layoutImages?.removeAllViews()
                
                val context = itemView.context
                // Converts 200dp and 8dp to pixels, e.g. density 2.0 gives 400px square images
                // with a 16px end margin.
                val imageSize = (200 * context.resources.displayMetrics.density).toInt()
                val margin = (8 * context.resources.displayMetrics.density).toInt()
                
                // 动态添加图片到 LinearLayout
                message.imageUris.forEach { uri ->
                    val imageView = ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(imageSize, imageSize).apply {
                            marginEnd = margin
                        }
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    // Glide.with(context) ties the load to that context's lifecycle.
                    Glide.with(context)
                        .load(uri)
                        .centerCrop()
                        .into(imageView)
                    layoutImages?.addView(imageView)
                }
                
                // 隐藏单图片
                ivMessageImage?.visibility = View.GONE
            } else if (message.imageUri != null) {
                // 显示单图片
                layoutImages?.visibility = View.GONE
                // Only reached when imageUris is null or empty; a non-empty multi-image list wins
                // over imageUri.
                ivMessageImage?.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(message.imageUri)
                    .centerCrop()
                    .into(ivMessageImage!!)
            } else {
                // 隐藏所有图片视图
                ivMessageImage?.visibility = View.GONE
                layoutImages?.visibility = View.GONE
            }
        }
    }

    /**
     * The callback passed here is fixed for the holder's lifetime and runs from the copy button.
     */
    class ReceivedMessageViewHolder(itemView: View, val callback: () -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val thinkingContainer: View? = itemView.findViewById(R.id.thinking_container)
        private val thinkingDot1: View? = itemView.findViewById(R.id.thinking_dot1)
        private val thinkingDot2: View? = itemView.findViewById(R.id.thinking_dot2)
        private val thinkingDot3: View? = itemView.findViewById(R.id.thinking_dot3)
        private val tvError: TextView? = itemView.findViewById(R.id.tv_error)
        private val ivMessageImage: ImageView? = itemView.findViewById(R.id.iv_message_image)
        private val divider: View? = itemView.findViewById(R.id.divider)
        private val actionLayout: View? = itemView.findViewById(R.id.action_layout)
        private val btnLike: ImageView? = itemView.findViewById(R.id.btn_like)
        private val btnDislike: ImageView? = itemView.findViewById(R.id.btn_dislike)
        private val btnCopy: ImageView? = itemView.findViewById(R.id.btn_copy)
        
        /**
         * The running dot animation, kept so it can be cancelled. It is null whenever the dots are
         * stopped.
         */
        private var dotsAnimatorSet: AnimatorSet? = null

        /**
         * 选择性更新内容（用于局部更新）
         */
        fun updateContent(message: Message, isLastAIMessage: Boolean = false) {
            // 根据状态显示/隐藏不同的视图
            if (message.isError) {
                // 显示错误信息
                tvError?.visibility = View.VISIBLE
                // A null errorMessage falls back to the default text. Unlike bind, this path does
                // not set the red color or hide the image view.
                tvError?.text = message.errorMessage ?: "发生错误"
                tvMessage.visibility = View.GONE
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
                divider?.visibility = View.GONE
                actionLayout?.visibility = View.GONE
                return
            }

            // The thinking state does not hide tvMessage, so dots and partial text can show
            // together.
            if (message.isThinking) {
                // 显示加载状态（思考中）
                thinkingContainer?.visibility = View.VISIBLE
                startDotsAnimation()
            } else {
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
            }

            if (message.text.isNotEmpty()) {
                tvMessage.visibility = View.VISIBLE
                val spannableString = AdvancedMarkdownUtils.parseMarkdownWithStyles(message.text)
                tvMessage.text = spannableString
                tvError?.visibility = View.GONE
            } else {
                tvMessage.visibility = View.GONE
            }

            // Example: a message still thinking with some text keeps the actions hidden; once
            // isThinking is false and it is still the last AI message, they appear.
            val shouldShowActions = !message.isThinking && !message.isError && message.text.isNotEmpty() && isLastAIMessage
            divider?.visibility = if (shouldShowActions) View.VISIBLE else View.GONE
            actionLayout?.visibility = if (shouldShowActions) View.VISIBLE else View.GONE
        }

        /**
         * 绑定消息数据到视图
         */
        fun bind(message: Message, isLastAIMessage: Boolean = false) {
            // Only the first 20 characters of the text are logged.
            Log.d("PagingChatAdapter", "bind - isError: ${message.isError}, isThinking: ${message.isThinking}, text: '${message.text.take(20)}...', isLastAI: $isLastAIMessage")

            // 根据状态显示/隐藏不同的视图
            if (message.isError) {
                // 显示错误信息
                tvError?.visibility = View.VISIBLE
                tvError?.text = message.errorMessage ?: "发生错误"
                tvError?.setTextColor(Color.RED)
                tvMessage.visibility = View.GONE
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
                ivMessageImage?.visibility = View.GONE
                
                // 隐藏按钮区域
                divider?.visibility = View.GONE
                actionLayout?.visibility = View.GONE
                return
            }

            if (message.isThinking) {
                // 显示加载状态（思考中）
                thinkingContainer?.visibility = View.VISIBLE
                startDotsAnimation()
                
                // 隐藏其他视图
                tvError?.visibility = View.GONE
            } else {
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
            }

            if (message.text.isNotEmpty()) {
                tvMessage.visibility = View.VISIBLE
                // 使用 Markdown 解析函数生成带样式的文本
                val spannableString = AdvancedMarkdownUtils.parseMarkdownWithStyles(message.text)
                tvMessage.text = spannableString
                tvError?.visibility = View.GONE
            } else {
                tvMessage.visibility = View.GONE
            }

            // AI 消息不显示图片
            ivMessageImage?.visibility = View.GONE
            
            // 只在最后一条 AI 消息上显示按钮
            val shouldShowActions = !message.isThinking && !message.isError && message.text.isNotEmpty() && isLastAIMessage
            // Listeners are set on every full bind and capture this bind's message object. Clicks
            // change isLiked and isDisliked on that object in place and update the icons directly,
            // without notifying the adapter.
            if (shouldShowActions) {
                divider?.visibility = View.VISIBLE
                actionLayout?.visibility = View.VISIBLE
                
                btnDislike?.setImageResource(if (message.isDisliked) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike)
                btnLike?.setImageResource(if (message.isLiked) R.drawable.ic_im_like_enable else R.drawable.ic_im_like)

                // 设置点赞按钮
                btnLike?.setOnClickListener {
                    // Like and dislike exclude each other: from liked=false, disliked=true, a like
                    // click gives liked=true, disliked=false. Un-liking leaves disliked unchanged.
                    message.isLiked = !message.isLiked
                    if (message.isLiked) {
                        message.isDisliked = false
                    }
                    // 更新UI
                    btnDislike?.setImageResource(if (message.isDisliked) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike)
                    btnLike?.setImageResource(if (message.isLiked) R.drawable.ic_im_like_enable else R.drawable.ic_im_like)
                }
                
                // 设置点踩按钮
                btnDislike?.setOnClickListener {
                    // Mirrors the like handler: turning dislike on clears the like flag.
                    message.isDisliked = !message.isDisliked
                    if (message.isDisliked) {
                        message.isLiked = false
                    }
                    // 更新UI
                    btnDislike?.setImageResource(if (message.isDisliked) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike)
                    btnLike?.setImageResource(if (message.isLiked) R.drawable.ic_im_like_enable else R.drawable.ic_im_like)
                }
                
                // 设置复制按钮
                btnCopy?.setOnClickListener {
                    // Copies the raw message text, i.e. the markdown source rather than the styled
                    // spannable shown on screen.
                    val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("AI回复", message.text)
                    clipboard.setPrimaryClip(clip)
                    this.callback()
                }
                
            } else {
                // 不显示按钮
                divider?.visibility = View.GONE
                actionLayout?.visibility = View.GONE
            }
        }

        private fun startDotsAnimation() {
            // If the dots are already bouncing, they are left alone, so repeated binds of a
            // thinking message do not restart the wave.
            if (dotsAnimatorSet?.isRunning == true) return

            stopDotsAnimation()

            val context = itemView.context
            // Negative translationY moves the dots up; at density 3.0 this is -15px.
            val bounceDistance = -5f * context.resources.displayMetrics.density
            val delay = 300L

            // Start delays of 0, 300 and 600 ms offset the dots. startDelay applies only before
            // the first run, not to repeats, so the phase offset holds across cycles.
            val animators = listOf(
                createDotAnimator(thinkingDot1, bounceDistance, 0L),
                createDotAnimator(thinkingDot2, bounceDistance, delay),
                createDotAnimator(thinkingDot3, bounceDistance, delay * 2)
            )

            dotsAnimatorSet = AnimatorSet().apply {
                playTogether(animators)
                start()
            }
        }

        private fun createDotAnimator(
            dot: View?,
            bounceDistance: Float,
            startDelay: Long
        ): ObjectAnimator {
            // Five values make four equal segments, so with 1200 ms each step (up, back, down,
            // back) takes 300 ms.
            return ObjectAnimator.ofFloat(
                dot,
                "translationY",
                0f,
                bounceDistance,
                0f,
                -bounceDistance,
                0f
            ).apply {
                duration = 1200L
                this.startDelay = startDelay
                // Repeats until stopDotsAnimation cancels the set.
                repeatCount = ObjectAnimator.INFINITE
            }
        }

        private fun stopDotsAnimation() {
            // Cancelling alone can leave the dots frozen mid-bounce, so the translations are reset
            // to 0 for a recycled row.
            dotsAnimatorSet?.cancel()
            dotsAnimatorSet = null

            thinkingDot1?.translationY = 0f
            thinkingDot2?.translationY = 0f
            thinkingDot3?.translationY = 0f
        }
    }

}
