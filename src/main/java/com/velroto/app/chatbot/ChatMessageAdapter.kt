/*
 * Displays a chat conversation in a RecyclerView with two row kinds. User rows show text plus zero
 * or more images loaded by Glide. AI reply rows show Markdown-styled text, a three-dot thinking
 * animation, an error line, like/dislike/copy buttons and a nested list of suggested questions.
 * The adapter owns a private message list; addMessage, updateLastMessage, updateMessage,
 * setMessages and clearMessages each change it and then issue the matching notify call. Item
 * changes carry an "UPDATE_CONTENT" payload so received rows refresh through updateContent instead
 * of a full bind. Actions and suggestions appear only on the last AI message, which is worked out
 * at bind time by scanning the messages after the row.
 */
package com.velroto.app.chatbot

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velroto.app.R
import com.velroto.app.utils.startVibrator
import com.velroto.keyboard.imemodule.utils.AdvancedMarkdownUtils
import com.velroto.repo.entity.task.Question
import java.io.File

class ChatMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers must assign this and callback before the RecyclerView creates its first received
     * row. onCreateViewHolder passes their current values into each ReceivedMessageViewHolder, and
     * later reassignments do not reach holders that already exist.
     */
    var onQuestionClick: ((String) -> Unit)? = null
    /**
     * Backing list owned by the adapter. Every mutation below is followed by a notify call so
     * RecyclerView positions stay in step with its indices.
     */
    private val messages = mutableListOf<Message>()
    /**
     * Invoked by a received row after its copy button has put the reply on the clipboard. Like
     * onQuestionClick, its value is captured when the holder is created.
     */
    var callback: () -> Unit = {}
    /**
     * Read only while binding, so a change takes effect on a row the next time it is bound. It
     * gates the divider and action buttons but not the suggested questions.
     */
    var showActions = true // 默认显示

    companion object {
        private const val VIEW_TYPE_SENT = 1
        private const val VIEW_TYPE_RECEIVED = 2
    }

    /**
     * User messages map to VIEW_TYPE_SENT and all others to VIEW_TYPE_RECEIVED.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messages[position].isFromUser) {
            VIEW_TYPE_SENT
        } else {
            VIEW_TYPE_RECEIVED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d("ChatMessageAdapter", "创建 ViewHolder, viewType=$viewType")
        // Any viewType other than VIEW_TYPE_SENT produces a received row.
        return if (viewType == VIEW_TYPE_SENT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_sent, parent, false)
            SentMessageViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_received, parent, false)
            ReceivedMessageViewHolder(view, callback, onQuestionClick)
        }
    }

    /**
     * Full bind. The last-AI flag is computed here for each position, so a row's toolbar depends
     * on the whole list at bind time, not on when the message was added.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        val isLastAIMessage = isLastAIMessage(position)
        Log.d("ChatMessageAdapter", "绑定视图 position=$position, isFromUser=${message.isFromUser}, text=${message.text.take(30)}...")
        when (holder) {
            is SentMessageViewHolder -> holder.bind(message)
            is ReceivedMessageViewHolder -> holder.bind(message, isLastAIMessage, showActions)
        }
    }

    /**
     * The payload contents are never inspected. Any non-empty list, such as the "UPDATE_CONTENT"
     * marker sent by this adapter, makes a received row refresh in place through updateContent. An
     * empty list goes to the base implementation, which calls the two-argument onBindViewHolder.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // 没有 payloads，执行完整绑定
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // 有 payloads，执行部分更新
            val message = messages[position]
            val isLastAIMessage = isLastAIMessage(position)
            when (holder) {
                is ReceivedMessageViewHolder -> {
                    // 只更新内容，复用视图结构和动画状态
                    holder.updateContent(message, isLastAIMessage, showActions)
                }

                else -> {
                    // SentMessageViewHolder 不支持部分更新，执行完整绑定
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        }
    }

    /**
     * 判断指定位置的消息是否是最后一条AI消息（是AI消息，且之后没有其他AI消息）
     */
    private fun isLastAIMessage(position: Int): Boolean {
        // Out-of-range positions yield false. The scan costs time proportional to the messages
        // after the row. Example: for [AI, user, AI, user], position 2 is the last AI message
        // because only a user message follows it, while position 0 is not because position 2 is an
        // AI message.
        if (position < 0 || position >= messages.size) return false
        val message = messages[position]
        // 1. 当前消息必须是 AI 消息
        if (message.isFromUser) return false
        // 2. 后面的消息只能是用户消息（有AI消息说明不是最后一条AI消息）
        return (position + 1 until messages.size)
            .all { index -> messages[index].isFromUser }
    }

    override fun getItemCount(): Int {
        val count = messages.size
        // Logged at verbose level on every call, and RecyclerView queries the count repeatedly
        // during layout.
        Log.v("ChatMessageAdapter", "getItemCount 被调用, 返回: $count")
        return count
    }

    /**
     * Appends one message at the end. A message matching an existing one in text, sender and
     * timestamp is dropped with a warning. For example, adding an AI message "ok" with timestamp
     * 100 twice keeps only the first.
     */
    fun addMessage(message: Message) {
        // 检查是否有重复的消息（防止重复添加）
        if (messages.any { it.text == message.text && it.isFromUser == message.isFromUser && it.timestamp == message.timestamp }) {
            Log.w("ChatMessageAdapter", "⚠️ 检测到重复消息，跳过添加: ${if (message.isFromUser) "用户" else "AI"}: ${message.text.take(20)}... (timestamp=${message.timestamp})")
            return
        }

        // 如果添加的是 AI 消息，需要重新刷新之前的最后一条 AI 消息（因为它不再是最后一条了）
        if (!message.isFromUser) {
            // The search runs before the add, so it finds the AI message that is currently last;
            // with [user, AI, user] it returns 1. The change is queued before the insertion, and
            // binding happens at the next layout. Row 1 is therefore rebound against a list that
            // already holds the new AI message, and it loses its actions and suggestions.
            val previousLastAIMessagePosition = findPreviousLastAIMessagePosition(messages.size)
            if (previousLastAIMessagePosition >= 0) {
                Log.d("ChatMessageAdapter", "刷新之前的AI消息位置: $previousLastAIMessagePosition")
                notifyItemChanged(previousLastAIMessagePosition, "UPDATE_CONTENT")
            }
        }

        messages.add(message)
        Log.i("ChatMessageAdapter", "✅ addMessage - 消息数量: ${messages.size}, ${if (message.isFromUser) "用户" else "AI"}: ${message.text.take(20)}... (timestamp=${message.timestamp})")
        // The insertion is at the end, so existing positions do not shift and the earlier
        // notifyItemChanged position stays valid.
        notifyItemInserted(messages.size - 1)
    }

    fun updateLastMessage(message: Message) {
        // Replaces the last entry in place and refreshes it with the content payload, which lets a
        // reply grow while streaming without rebuilding the row. On an empty list it only logs.
        if (messages.isNotEmpty()) {
            Log.d("ChatMessageAdapter", "updateLastMessage - 更新位置: ${messages.size - 1}")
            messages[messages.size - 1] = message
            notifyItemChanged(messages.size - 1, "UPDATE_CONTENT")
        } else {
            Log.w("ChatMessageAdapter", "updateLastMessage - 消息列表为空!")
        }
    }

    /**
     * 更新指定位置的消息
     * @param index 消息索引
     * @param message 新的消息对象
     */
    fun updateMessage(index: Int, message: Message) {
        // Indices outside 0 until size are logged and otherwise ignored, so they never reach the
        // list.
        if (index >= 0 && index < messages.size) {
            Log.d("ChatMessageAdapter", "updateMessage - 更新位置: $index")
            messages[index] = message
            // 使用 payloads 进行部分更新，只更新内容，不重新创建视图
            notifyItemChanged(index, "UPDATE_CONTENT")
        } else {
            Log.w("ChatMessageAdapter", "updateMessage - 索引无效: $index, 消息总数: ${messages.size}")
        }
    }

    /**
     * 查找之前的最后一条AI消息位置（添加新消息前的最后一条AI消息）
     */
    private fun findPreviousLastAIMessagePosition(beforePosition: Int): Int {
        // 从当前列表末尾向前查找，找到第一条AI消息
        for (i in beforePosition - 1 downTo 0) {
            // Returns the highest index below beforePosition that holds an AI message. It returns
            // -1 when there is none, including when beforePosition is 0.
            if (!messages[i].isFromUser) {
                return i
            }
        }
        return -1
    }

    fun clearMessages() {
        // Empties the list and requests a full rebind; no per-item insert or remove animations
        // run.
        messages.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns a snapshot copy, so callers cannot change the adapter's list through it. The Message
     * objects themselves are shared, and the like/dislike buttons mutate them.
     */
    fun getMessages(): List<Message> = messages.toList()

    /**
     * Replaces the whole list only when isSameMessages reports a difference. Otherwise nothing is
     * notified, which avoids a full rebind when the same history is delivered again.
     */
    fun setMessages(newMessages: List<Message>) {
        Log.d("ChatMessageAdapter", "setMessages 被调用 - 新消息数: ${newMessages.size}, 当前消息数: ${messages.size}")
        newMessages.forEachIndexed { index, msg ->
            Log.v("ChatMessageAdapter", "  [$index] ${if (msg.isFromUser) "用户" else "AI"}: ${msg.text.take(15)}... (timestamp=${msg.timestamp})")
        }

        // 检查消息是否真的变化了
        if (isSameMessages(messages, newMessages)) {
            Log.d("ChatMessageAdapter", "消息内容相同，跳过设置")
            return
        }

        messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
        Log.d("ChatMessageAdapter", "setMessages 完成 - 当前消息数: ${messages.size}, itemCount: ${itemCount}")
    }

    /**
     * 比较两个消息列表是否相同（基于内容、时间戳等关键属性）
     */
    private fun isSameMessages(list1: List<Message>, list2: List<Message>): Boolean {
        // Lists of different size differ at once. Otherwise elements are compared pairwise by
        // index on text, sender, timestamp, imagePaths and suggestedQuestions. Fields such as
        // isThinking, isError, imageUri and imageUris are not compared, so a new list that differs
        // only in them counts as the same.
        if (list1.size != list2.size) return false

        return list1.zip(list2).all { (msg1, msg2) ->
            msg1.text == msg2.text &&
            msg1.isFromUser == msg2.isFromUser &&
            msg1.timestamp == msg2.timestamp &&
            msg1.imagePaths == msg2.imagePaths &&
            msg1.suggestedQuestions == msg2.suggestedQuestions
        }
    }

    /**
     * Binds a user message: the text when it is non-empty, then one image source chosen in
     * priority order. The order is the imageUris list, the imagePaths list, a single imageUri, a
     * single imagePath, or no image. The two image views may be absent from the layout, in which
     * case the ?. updates on them are skipped.
     */
    class SentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val ivMessageImage: ImageView? = itemView.findViewById(R.id.iv_message_image)
        private val layoutImages: LinearLayout? = itemView.findViewById(R.id.layout_images)

        fun bind(message: Message) {
            // 显示文本（如果有）
            if (message.text.isNotEmpty()) {
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = message.text
            } else {
                tvMessage.visibility = View.GONE
            }

            // 显示图片（优先显示多张，如果没有则显示单张）
            if (!message.imageUris.isNullOrEmpty()) {
                // 显示多张图片（Uri 列表）
                layoutImages?.visibility = View.VISIBLE
                // Holders are recycled, so old children are removed first. Without this, images
                // from a previously bound message would stay above the new ones.
                layoutImages?.removeAllViews()

                val context = itemView.context
                val density = context.resources.displayMetrics.density
                // Thumbnails are 120 dp square with an 8 dp bottom gap. On a density 2.75 screen
                // that is 330 px and 22 px after toInt truncation.
                val imageSizePx = (120 * density).toInt()
                val marginBottomPx = (8 * density).toInt()

                message.imageUris.forEach { uri: Uri ->
                    val imageView = ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            imageSizePx,
                            imageSizePx
                        ).apply {
                            bottomMargin = marginBottomPx
                        }
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    // Each thumbnail gets its own ImageView created during this bind, so each
                    // Glide request is tied to that view. SmartThumbnailTransformation receives
                    // the same pixel size used for the layout params.
                    Glide.with(context)
                        .load(uri)
                        .transform(SmartThumbnailTransformation(imageSizePx))
                        .into(imageView)
                    layoutImages?.addView(imageView)
                }

                // Only one image area is visible at a time: the list container in the two list
                // branches, the single ImageView in the single-image branch.
                ivMessageImage?.visibility = View.GONE
            } else if (!message.imagePaths.isNullOrEmpty()) {
                // 显示多张图片（imagePath 列表）
                Log.d("ChatMessageAdapter", "显示图片，数量=${message.imagePaths.size}")
                layoutImages?.visibility = View.VISIBLE
                layoutImages?.removeAllViews()

                val context = itemView.context
                val density = context.resources.displayMetrics.density
                val imageSizePx = (120 * density).toInt()
                val marginBottomPx = (8 * density).toInt()

                message.imagePaths.forEachIndexed { index, imagePath ->
                    val imageView = ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            imageSizePx,
                            imageSizePx
                        ).apply {
                            bottomMargin = marginBottomPx
                        }
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    // 判断是网络图片还是本地文件
                    val imageSource = if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                        Log.d("ChatMessageAdapter", "加载网络图片[$index]: $imagePath")
                        imagePath
                    } else {
                        Log.d("ChatMessageAdapter", "加载本地图片[$index]: $imagePath")
                        File(imagePath)
                    }

                    Glide.with(context)
                        .load(imageSource)
                        .transform(SmartThumbnailTransformation(imageSizePx))
                        .into(imageView)
                    layoutImages?.addView(imageView)
                }

                ivMessageImage?.visibility = View.GONE
            } else if (message.imageUri != null || message.imagePath != null) {
                // 显示单张图片
                layoutImages?.visibility = View.GONE
                val context = itemView.context
                val density = context.resources.displayMetrics.density
                val imageSizePx = (120 * density).toInt()

                // imageUri takes precedence when both single fields are set. This branch uses
                // ivMessageImage with !!, so a sent layout shown with a single imageUri must
                // contain iv_message_image.
                when {
                    message.imageUri != null -> {
                        ivMessageImage?.visibility = View.VISIBLE
                        Log.d("ChatMessageAdapter", "加载单图片，imageUri=${message.imageUri}")
                        Glide.with(context)
                            .load(message.imageUri)
                            .transform(SmartThumbnailTransformation(imageSizePx))
                            .into(ivMessageImage!!)
                    }
                    message.imagePath != null -> {
                        // The file's existence and length are read here for logging. A missing
                        // file hides the image view instead of starting a request.
                        val imageFile = File(message.imagePath)
                        Log.d("ChatMessageAdapter", "加载单图片，imagePath=${message.imagePath}, file.exists=${imageFile.exists()}, file.size=${imageFile.length()}")

                        // 尝试直接显示文件
                        if (ivMessageImage != null) {
                            Log.d("ChatMessageAdapter", "ivMessageImage 存在，准备加载图片，imageSizePx=$imageSizePx")
                            Log.d("ChatMessageAdapter", "ivMessageImage visibility before: ${ivMessageImage.visibility}, width: ${ivMessageImage.width}, height: ${ivMessageImage.height}")

                            ivMessageImage.visibility = View.VISIBLE
                            Log.d("ChatMessageAdapter", "设置 ImageView 可见后，visibility: ${ivMessageImage.visibility}")

                            if (imageFile.exists()) {
                                Log.d("ChatMessageAdapter", "开始使用 Glide 加载图片到 ImageView")
                                // 确保 ImageView 可见
                                ivMessageImage.visibility = View.VISIBLE
                                // 移除背景，让图片显示
                                ivMessageImage.background = null
                                // 以固定尺寸加载
                                Log.d("ChatMessageAdapter", "使用固定尺寸加载图片: ${imageSizePx}x${imageSizePx}")
                                // override fixes the requested size to the thumbnail size, so
                                // Glide does not need the view's measured size before decoding.
                                Glide.with(context)
                                    .load(imageFile)
                                    .override(imageSizePx, imageSizePx)
                                    .transform(SmartThumbnailTransformation(imageSizePx))
                                    .listener(object : RequestListener<Drawable> {
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Returning false leaves Glide's normal failure
                                            // handling in place. The view is hidden so a failed
                                            // load leaves no empty box.
                                            Log.e("ChatMessageAdapter", "Glide 加载图片失败", e)
                                            e?.logRootCauses("ChatMessageAdapter")
                                            ivMessageImage.visibility = View.GONE
                                            return false
                                        }

                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            Log.d("ChatMessageAdapter", "Glide 加载图片成功，drawable: ${resource?.intrinsicWidth}x${resource?.intrinsicHeight}")
                                            // The visibility and background reset is posted, so it
                                            // runs on a later main-thread pass after this callback
                                            // returns. Returning false lets Glide put the drawable
                                            // into the view itself.
                                            ivMessageImage.post {
                                                ivMessageImage.visibility = View.VISIBLE
                                                ivMessageImage.background = null // 确保背景被移除
                                                Log.d("ChatMessageAdapter", "加载成功后 ImageView visibility: ${ivMessageImage.visibility}, width: ${ivMessageImage.width}, height: ${ivMessageImage.height}")
                                            }
                                            return false
                                        }
                                    })
                                    .into(ivMessageImage)
                            } else {
                                Log.e("ChatMessageAdapter", "图片文件不存在: ${message.imagePath}")
                                ivMessageImage.visibility = View.GONE
                            }
                        } else {
                            Log.e("ChatMessageAdapter", "ivMessageImage 为 null，无法加载图片")
                        }
                    }
                }
            } else {
                // No image of any kind, so both image areas are hidden and a recycled row keeps
                // none of a previous message's pictures.
                ivMessageImage?.visibility = View.GONE
                layoutImages?.visibility = View.GONE
            }
        }
    }

    /**
     * Binds an AI reply. callback and onQuestionClick are fixed at construction. The suggestions
     * list and the attach listener are set up once in the init blocks and reused for every message
     * this holder later shows.
     */
    class ReceivedMessageViewHolder(
        itemView: View,
        val callback: () -> Unit,
        val onQuestionClick: ((String) -> Unit)?
    ) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val thinkingContainer: View? = itemView.findViewById(R.id.thinking_container)
        private val thinkingDot1: View? = itemView.findViewById(R.id.thinking_dot1)
        private val thinkingDot2: View? = itemView.findViewById(R.id.thinking_dot2)
        private val thinkingDot3: View? = itemView.findViewById(R.id.thinking_dot3)
        private val tvError: TextView? = itemView.findViewById(R.id.tv_error)
        private val ivMessageImage: ImageView? = itemView.findViewById(R.id.iv_message_image)

        // 底部工具栏 - 分割线、表情、复制按钮
        private val divider: View? = itemView.findViewById(R.id.divider)
        private val actionLayout: View? = itemView.findViewById(R.id.action_layout)
        private val btnLike: ImageView? = itemView.findViewById(R.id.btn_like)
        private val btnDislike: ImageView? = itemView.findViewById(R.id.btn_dislike)
        private val btnCopy: ImageView? = itemView.findViewById(R.id.btn_copy)

        // 推荐问题列表
        private val suggestedQuestionsRecycler: RecyclerView? = itemView.findViewById(R.id.suggested_questions_recycler)
        /**
         * Created in the init block only when the layout contains the suggestions RecyclerView.
         * When it is null, the submitList calls below do nothing.
         */
        private var suggestedQuestionsAdapter: SampleQuestionsAdapter? = null

        init {
            // 设置推荐问题列表（如果存在）- 垂直排列
            suggestedQuestionsRecycler?.let { recycler ->
                suggestedQuestionsAdapter = SampleQuestionsAdapter { questionText ->
                    onQuestionClick?.invoke(questionText)
                }
                // The list is vertical and has no item animator, so replacing the questions on
                // each bind does not animate.
                val layoutManager = LinearLayoutManager(itemView.context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                recycler.layoutManager = layoutManager
                recycler.adapter = suggestedQuestionsAdapter
                recycler.itemAnimator = null

                // 添加垂直间距装饰器
                val spacing = (8 * itemView.context.resources.displayMetrics.density).toInt()
                // Every item except the first gets the spacing as a top offset, so gaps appear
                // only between items; at density 3 the gap is 24 px. Views without an adapter
                // position get no offset.
                recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        if (position == RecyclerView.NO_POSITION) return

                        // 垂直布局，只有非第一项添加上边距
                        if (position > 0) {
                            outRect.top = spacing
                        }
                    }
                })
            }
        }

        // 复用动画
        private var dotsAnimatorSet: AnimatorSet? = null

        /**
         * dotsAnimatorSet is declared above this block, so it is initialised before the listener
         * is registered. The listener stops the animation when the row leaves the window, so
         * off-screen rows keep no running animators. On reattach it restarts the dots only while
         * the thinking container is visible.
         */
        init {
            // 视图离开窗口时停止动画，重新附着时如仍在思考则恢复
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (thinkingContainer?.visibility == View.VISIBLE) startDotsAnimation()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    stopDotsAnimation()
                }
            })
        }

        /**
         * 部分更新消息内容，复用视图结构和动画状态
         */
        fun updateContent(message: Message, isLastAIMessage: Boolean = false, showActions: Boolean = true) {
            // 只更新内容，不重新创建视图

            // 显示错误状态
            if (message.isError) {
                // The error state hides every other section and returns early. Unlike bind, this
                // path leaves the error text color and ivMessageImage unchanged.
                tvError?.visibility = View.VISIBLE
                tvError?.text = message.errorMessage ?: "发生错误"
                tvMessage.visibility = View.GONE
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
                divider?.visibility = View.GONE
                actionLayout?.visibility = View.GONE
                suggestedQuestionsRecycler?.visibility = View.GONE
                return
            }

            // 处理思考状态
            if (message.isThinking) {
                thinkingContainer?.visibility = View.VISIBLE
                // startDotsAnimation returns at once when its set is already running, so repeated
                // payload updates during streaming keep the dots moving without restarting them.
                startDotsAnimation()
            } else {
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
            }

            // 显示回答内容（增量更新，不重新创建TextView）
            if (message.text.isNotEmpty()) {
                tvMessage.visibility = View.VISIBLE
                val spannableText = AdvancedMarkdownUtils.parseMarkdownWithStyles(message.text)
                // 只在文本真正变化时才更新，避免不必要的布局计算
                val currentText = tvMessage.text?.toString() ?: ""
                val newText = spannableText.toString()
                // Only the plain characters of the parsed result are compared with what is shown.
                // When they match, setText and its relayout are skipped.
                if (currentText != newText) {
                    tvMessage.setText(spannableText, TextView.BufferType.SPANNABLE)
                }
                tvError?.visibility = View.GONE
            } else {
                tvMessage.visibility = View.GONE
            }

            // 显示/隐藏操作按钮（只有最后一条消息才显示）
            val showActionsForMessage = showActions && !message.isThinking && !message.isError && message.text.isNotEmpty() && isLastAIMessage
            divider?.visibility = if (showActionsForMessage) View.VISIBLE else View.GONE
            actionLayout?.visibility = if (showActionsForMessage) View.VISIBLE else View.GONE
            if (showActionsForMessage) setActionListeners(message)

            // 显示推荐问题（只有最后一条消息才显示）
            if (!message.isThinking && !message.isError && message.text.isNotEmpty() && isLastAIMessage && message.suggestedQuestions?.isNotEmpty() == true) {
                // Question ids are list indices, so ["A", "B"] becomes ids 0 and 1. showActions
                // does not affect this section.
                suggestedQuestionsRecycler?.visibility = View.VISIBLE
                // 将字符串列表转换为 Question 对象列表
                val questions: List<Question> = message.suggestedQuestions!!.mapIndexed { idx, text ->
                    Question(id = idx, question_text = text)
                }
                suggestedQuestionsAdapter?.submitList(questions)
            } else {
                suggestedQuestionsRecycler?.visibility = View.GONE
            }

        }

        /**
         * Full bind, used when a row is first bound or rebound without a payload. Unlike
         * updateContent, it always resets the text, sets the error color to opaque red and hides
         * ivMessageImage, because a recycled row may carry any earlier state.
         */
        fun bind(message: Message, isLastAIMessage: Boolean = false, showActions: Boolean = true) {
            Log.d("ChatMessageAdapter", "bind - isError: ${message.isError}, isThinking: ${message.isThinking}, text: '${message.text}', isLastAI: $isLastAIMessage")

            // 显示错误状态
            if (message.isError) {
                Log.i("ChatMessageAdapter", "显示错误状态")
                tvError?.visibility = View.VISIBLE
                tvError?.text = message.errorMessage ?: "发生错误"
                tvError?.setTextColor(0xFFFF0000.toInt()) // 红色
                tvMessage.visibility = View.GONE
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
                ivMessageImage?.visibility = View.GONE
                divider?.visibility = View.GONE
                actionLayout?.visibility = View.GONE
                suggestedQuestionsRecycler?.visibility = View.GONE
                return
            }

            // 显示思考状态
            if (message.isThinking) {
                Log.i("ChatMessageAdapter", "显示思考状态")
                thinkingContainer?.visibility = View.VISIBLE
                startDotsAnimation()
                tvError?.visibility = View.GONE
            } else {
                thinkingContainer?.visibility = View.GONE
                stopDotsAnimation()
            }

            // 显示回答内容（支持Markdown解析）
            if (message.text.isNotEmpty()) {
                Log.i("ChatMessageAdapter", "显示回答内容: ${message.text.take(50)}...")
                tvMessage.visibility = View.VISIBLE
                val spannableText = AdvancedMarkdownUtils.parseMarkdownWithStyles(message.text)
                tvMessage.setText(spannableText, TextView.BufferType.SPANNABLE)
                tvError?.visibility = View.GONE
            } else {
                tvMessage.visibility = View.GONE
            }

            // 隐藏图片（AI消息不显示图片）
            ivMessageImage?.visibility = View.GONE

            // 显示操作按钮和分割线（只有最后一条消息才显示）
            if (showActions && !message.isThinking && !message.isError && message.text.isNotEmpty() && isLastAIMessage) {
                Log.i("ChatMessageAdapter", "显示操作按钮和分割线（最后一条AI消息）")
                divider?.visibility = View.VISIBLE
                actionLayout?.visibility = View.VISIBLE


                setActionListeners(message)
            } else {
                Log.d("ChatMessageAdapter", "隐藏操作按钮和分割线 - isThinking: ${message.isThinking}, isError: ${message.isError}, isLastAI: $isLastAIMessage")
                divider?.visibility = View.GONE
                actionLayout?.visibility = View.GONE
            }

            // 显示推荐问题（只有最后一条消息才显示）
            if (!message.isThinking && !message.isError && message.text.isNotEmpty() && isLastAIMessage && message.suggestedQuestions?.isNotEmpty() == true) {
                suggestedQuestionsRecycler?.visibility = View.VISIBLE
                // 将字符串列表转换为 Question 对象列表
                val questions: List<Question> = message.suggestedQuestions!!.mapIndexed { idx, text ->
                    Question(id = idx, question_text = text)
                }
                suggestedQuestionsAdapter?.submitList(questions)
            } else {
                suggestedQuestionsRecycler?.visibility = View.GONE
            }
        }

        /**
         * 绑定点赞/点踩/复制按钮（完整绑定与部分更新都需要：流式回复结束时只走部分更新）
         */
        private fun setActionListeners(message: Message) {
            // The icons are set from the message flags before any click, so a recycled row shows
            // this message's state rather than the previous one's.
            btnDislike?.setImageResource(if (message.isDisliked) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike)
            btnLike?.setImageResource(if (message.isLiked) R.drawable.ic_im_like_enable else R.drawable.ic_im_like)
            // 给表情按钮添加点击事件
            btnLike?.setOnClickListener { view ->
                view.context.startVibrator()
                // Like and dislike exclude each other. Turning one on clears the other, and
                // turning it off leaves the other as it is, so from a valid start the pair stays
                // (off, off), (on, off) or (off, on). The flags are written into the Message
                // object without notifying the adapter, and a later bind reads them from that same
                // object.
                message.isLiked = !message.isLiked
                if (message.isLiked) {
                    message.isDisliked = false
                }
                btnDislike?.setImageResource(if (message.isDisliked) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike)
                btnLike?.setImageResource(if (message.isLiked) R.drawable.ic_im_like_enable else R.drawable.ic_im_like)
            }
            btnDislike?.setOnClickListener { view ->
                view.context.startVibrator()
                message.isDisliked = !message.isDisliked
                if (message.isDisliked) {
                    message.isLiked = false
                }
                btnDislike?.setImageResource(if (message.isDisliked) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike)
                btnLike?.setImageResource(if (message.isLiked) R.drawable.ic_im_like_enable else R.drawable.ic_im_like)
            }

            // 给复制按钮添加点击事件
            btnCopy?.setOnClickListener { view ->
                view.context.startVibrator()
                // Copies the raw message text, not the rendered Markdown, as plain-text clip data,
                // then calls callback.
                val clipboard =
                    itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("AI回复", message.text)
                clipboard.setPrimaryClip(clip)
                callback()
            }
        }

        private fun startDotsAnimation() {
            // If a set is already running, it is left alone so its stagger is not reset. Otherwise
            // any earlier set is cancelled and the dots are reset before a new set starts.
            if (dotsAnimatorSet?.isRunning == true) return

            // 停止之前的动画
            stopDotsAnimation()

            // 实现流星划过的动画效果
            // 每个点独立上下移动，有延迟，形成流星划过效果
            val jumpHeight = -5f * itemView.context.resources.displayMetrics.density

            // jumpHeight is -5 dp in pixels, for example -15 at density 3, so each dot moves up 15
            // px, back, down 15 px and back. startDelay staggers the three dots by 300 ms each.
            // The delay applies only before the first run, so the offset between dots carries over
            // into later cycles.
            val dot1Animator = createDotAnimator(thinkingDot1, jumpHeight, 0L)
            val dot2Animator = createDotAnimator(thinkingDot2, jumpHeight, 300L) // 延迟300ms
            val dot3Animator = createDotAnimator(thinkingDot3, jumpHeight, 600L) // 延迟600ms

            // 创建动画集合，三个点同时运行（因为每个点有延迟，所以会形成流星划过效果）
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    listOf(
                        dot1Animator,
                        dot2Animator,
                        dot3Animator
                    )
                )
            }
            animatorSet.start()
            // Stored so that the running check and stopDotsAnimation can reach the current set.
            dotsAnimatorSet = animatorSet
        }

        private fun createDotAnimator(dot: View?, jumpHeight: Float, delay: Long): ObjectAnimator {
            // The keyframes 0, h, 0, -h, 0 form one full up-and-down swing per 1200 ms cycle. The
            // default restart mode replays the swing from 0 on every repeat.
            return ObjectAnimator.ofFloat(dot, "translationY", 0f, jumpHeight, 0f, -jumpHeight, 0f).apply {
                this.duration = 1200L // 总周期1200ms
                startDelay = delay
                repeatCount = ObjectAnimator.INFINITE
                // 不设置 repeatMode，让它循环播放
            }
        }

        private fun stopDotsAnimation() {
            dotsAnimatorSet?.cancel()
            dotsAnimatorSet = null
            // 重置位置
            thinkingDot1?.translationY = 0f
            thinkingDot2?.translationY = 0f
            thinkingDot3?.translationY = 0f
        }
    }

}
