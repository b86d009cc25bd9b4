package com.velroto.app.chatbot

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity

class CharacterSelectActivity : BaseActivity() {

    private lateinit var binding: ActivityCharacterSelectBinding
    private lateinit var chatMessageAdapter: ChatMessageAdapter

    private var lastAutoScrollTime = 0L

    private val AUTO_SCROLL_INTERVAL = 0L

    private var lastStackFromEndCheck = 0L

    private var isCheckingStackFromEnd = false

    private var stackFromEndRunnable: Runnable? = null

    private fun scrollToBottomImmediate() {
        val adapter = chatMessageAdapter
        val itemCount = adapter.itemCount
        if (itemCount == 0) {
            Log.w("ScrollDebug", "消息列表为空，无法滚动")
            return
        }

        val lastPosition = itemCount - 1
        Log.d("ScrollDebug", "scrollToBottomImmediate - 滚动到位置: $lastPosition")

        // 使用 post 确保在布局之后执行
        binding.recyclerMessages.post {
            try {
                // 在滚动前确保 stackFromEnd 状态正确
                checkAndEnableStackFromEnd()

                // 使用 LinearLayoutManager 精确滚动到底部
                val layoutManager = binding.recyclerMessages.layoutManager
                val linearLayoutManager = layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
                if (linearLayoutManager != null) {
                    // 先获取最后一个item的view
                    val lastView = linearLayoutManager.findViewByPosition(lastPosition)
                    if (lastView != null) {
                        // 计算需要滚动的距离，让最后一个item的底部刚好对齐recyclerView的底部
                        val scrollDistance = lastView.bottom - (binding.recyclerMessages.height - binding.recyclerMessages.paddingBottom)

                        if (scrollDistance > 0) {
                            // 使用 smoothScrollBy 更精确
                            binding.recyclerMessages.smoothScrollBy(0, scrollDistance)
                            Log.d("ScrollDebug", "平滑滚动到底部，距离: ${scrollDistance}px")
                        } else {
                            Log.d("ScrollDebug", "已经在底部，无需滚动")
                        }
                    } else {
                        // 如果view未布局，使用scrollToPosition
                        binding.recyclerMessages.scrollToPosition(lastPosition)
                        Log.d("ScrollDebug", "view未布局，使用scrollToPosition")
                    }
                }
            } catch (e: Exception) {
                Log.e("ScrollDebug", "滚动失败: ${e.message}")
            }
        }
    }

    private fun isUserAtBottom(): Boolean {
        val layoutManager = binding.recyclerMessages.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return false

        val itemCount = chatMessageAdapter.itemCount
        if (itemCount == 0) return false

        val lastPosition = itemCount - 1

        // 最后一个可见的item必须是列表的最后一个item
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisiblePosition != lastPosition) {
            return false
        }

        // 检查最后一个item的底部是否在recyclerView范围内
        val lastView = layoutManager.findViewByPosition(lastPosition)
        if (lastView == null) {
            return false
        }

        val itemBottom = lastView.bottom
        val recyclerBottom = binding.recyclerMessages.height

        // 允许20px的误差
        val isAtBottom = itemBottom <= recyclerBottom + 20
        Log.d("ScrollDebug", "检查是否在底部: itemBottom=$itemBottom, recyclerBottom=$recyclerBottom, isAtBottom=$isAtBottom")
        return isAtBottom
    }

    private fun ensureLastMessageVisible() {
        val layoutManager = binding.recyclerMessages.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return

        val itemCount = chatMessageAdapter.itemCount
        if (itemCount == 0) return

        val lastPosition = itemCount - 1
        val lastView = layoutManager.findViewByPosition(lastPosition)

        if (lastView != null) {
            val itemBottom = lastView.bottom
            val recyclerBottom = binding.recyclerMessages.height

            // 如果最后一个item的底部超出了recyclerView的底部，滚动一点确保完全可见
            if (itemBottom > recyclerBottom) {
                val scrollDelta = itemBottom - recyclerBottom
                binding.recyclerMessages.smoothScrollBy(0, scrollDelta)
                Log.d("ScrollDebug", "额外滚动 $scrollDelta px 确保消息底部刚好可见")
            } else {
                Log.d("ScrollDebug", "消息底部已可见（itemBottom=$itemBottom, recyclerBottom=$recyclerBottom），无需额外滚动")
            }
        } else {
            // 找不到lastView时，再次尝试滚动到最后
            binding.recyclerMessages.scrollToPosition(lastPosition)
            Log.d("ScrollDebug", "找不到lastView，使用scrollToPosition")
        }
    }

    /**
     * 根据内容溢出状态更新 stackFromEnd
     * 内容超出一屏时启用 stackFromEnd
     * 内容不满一屏时保持默认，从顶部开始
     */
    private fun checkAndEnableStackFromEnd() {
        Log.d("ScrollDebug", ">>> checkAndEnableStackFromEnd 被调用")

        // 如果正在检查中，取消之前的回调并开始新的检查
        if (isCheckingStackFromEnd) {
            Log.d("ScrollDebug", "已有检查在进行中，取消之前的回调")
            stackFromEndRunnable?.let { binding.recyclerMessages.removeCallbacks(it) }
        }

        val layoutManager = binding.recyclerMessages.layoutManager as? LinearLayoutManager
            ?: return

        val adapter = chatMessageAdapter
        val itemCount = adapter.itemCount

        // 如果消息数量为0，确保 stackFromEnd 为 false
        if (itemCount == 0) {
            Log.d("ScrollDebug", "消息数量为0，设置 stackFromEnd=false")
            layoutManager.stackFromEnd = false
            isCheckingStackFromEnd = false
            return
        }

        Log.d("ScrollDebug", "准备检查，消息数量: $itemCount, 当前 stackFromEnd=${layoutManager.stackFromEnd}")

        // 标记为正在检查
        isCheckingStackFromEnd = true

        // 创建新的检查任务，等待布局稳定
        stackFromEndRunnable = Runnable {
            try {
                // 使用 computeVerticalScrollRange 和 computeVerticalScrollExtent 判断
                val recyclerHeight = binding.recyclerMessages.height - 
                        binding.recyclerMessages.paddingTop - 
                        binding.recyclerMessages.paddingBottom
                
                val scrollRange = binding.recyclerMessages.computeVerticalScrollRange()
                val scrollExtent = binding.recyclerMessages.computeVerticalScrollExtent()
                
                // computeVerticalScrollRange 返回的是 "the total number of pixels representing all of the available content"
                // computeVerticalScrollExtent 返回的是 "the number of pixels that the user can see at a time"
                // 如果 scrollRange > scrollExtent，说明内容超出一屏
                val needsScroll = scrollRange > scrollExtent

                Log.d("ScrollDebug", "检查结果: scrollRange=${scrollRange}px, scrollExtent=${scrollExtent}px, recyclerHeight=${recyclerHeight}px, 超出=${needsScroll}")

                if (layoutManager.stackFromEnd != needsScroll) {
                    layoutManager.stackFromEnd = needsScroll
                    Log.d("ScrollDebug", "✅ 更新 stackFromEnd=$needsScroll (内容${if (needsScroll) "超出" else "不满"}一屏)")
                    // 强制重新布局
                    binding.recyclerMessages.requestLayout()
                } else {
                    Log.d("ScrollDebug", "stackFromEnd 状态无需改变: $needsScroll")
                }

                // 重置状态
                isCheckingStackFromEnd = false
                stackFromEndRunnable = null
            } catch (e: Exception) {
                Log.e("ScrollDebug", "检查失败: ${e.message}", e)
                isCheckingStackFromEnd = false
                stackFromEndRunnable = null
            }
        }

        // 使用 post 等待当前布局完成，不使用延迟
        binding.recyclerMessages.post(stackFromEndRunnable!!)
    }

    private fun checkAndEnableStackFromEndRetry() {
        // 这个方法不应该被调用，因为使用 computeVerticalScrollRange 不需要重试
        Log.w("ScrollDebug", "不应该调用重试方法，使用 computeVerticalScrollRange 不需要重试")
        isCheckingStackFromEnd = false
        stackFromEndRunnable = null
    }

    private fun scrollToBottomIfAtBottom() {
        val currentTime = System.currentTimeMillis()
        // 限流：避免频繁滚动
        if (currentTime - lastAutoScrollTime < AUTO_SCROLL_INTERVAL) {
            return
        }
        lastAutoScrollTime = currentTime

        val layoutManager = binding.recyclerMessages.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return

        val itemCount = chatMessageAdapter.itemCount
        if (itemCount == 0) return

        // 检查最后一个item是否可见
        val lastView = layoutManager.findViewByPosition(itemCount - 1)
        if (lastView == null) return

        val itemBottom = lastView.bottom
        val recyclerBottom = binding.recyclerMessages.height - binding.recyclerMessages.paddingBottom
        val distanceToBottom = itemBottom - recyclerBottom

        // 只有当用户在底部附近时才自动滚动
        if (distanceToBottom > 100) {
            Log.d("ScrollDebug", "用户不在底部(距离=${distanceToBottom}px)，跳过自动滚动")
            return
        }

        // 限制检查频率：每500ms最多检查一次 stackFromEnd
        if (currentTime - lastStackFromEndCheck > 500) {
            lastStackFromEndCheck = currentTime
            try {
                val scrollRange = binding.recyclerMessages.computeVerticalScrollRange()
                val scrollExtent = binding.recyclerMessages.computeVerticalScrollExtent()
                val needsScroll = scrollRange > scrollExtent
                
                if (layoutManager.stackFromEnd != needsScroll) {
                    layoutManager.stackFromEnd = needsScroll
                    Log.d("ScrollDebug", "🔥 流式中更新 stackFromEnd=$needsScroll (scrollRange=${scrollRange}px vs scrollExtent=${scrollExtent}px)")
                    // 延迟重新布局
                    binding.recyclerMessages.postDelayed({
                        binding.recyclerMessages.requestLayout()
                    }, 50)
                }
            } catch (e: Exception) {
                Log.e("ScrollDebug", "流式中检查stackFromEnd失败: ${e.message}")
            }
        }
        
        // 只有当距离底部超过5px时才滚动
        if (distanceToBottom > 5) {
            binding.recyclerMessages.scrollBy(0, distanceToBottom)
            Log.d("ScrollDebug", "用户在底部，滚动距离: ${distanceToBottom}px")
        }
    }
}
