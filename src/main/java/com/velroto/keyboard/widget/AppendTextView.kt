/*
 * Shows streamed text with a pulsing tip marker after its last character. setContentText puts
 * strings into a blocking queue, and a coroutine on the IO dispatcher takes them one by one and
 * posts each to the main thread, which sets the text, hides the tip and stops its pulse. Once
 * updates pause for 300 ms, the tip reappears, pulses and is moved to the end of the text by
 * onPositionChange.
 */
package com.velroto.keyboard.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.velroto.keyboard.databinding.ViewAppendTextBinding
import com.velroto.utils.dp2Px
import java.util.concurrent.LinkedBlockingQueue
import android.animation.ValueAnimator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

class AppendTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = ViewAppendTextBinding.inflate(LayoutInflater.from(context), this, true)
    private var defaultAnim: AnimatorSet? = null

    private val ioScope = CoroutineScope(Dispatchers.IO)
    private var consumerJob: Job? = null
    /**
     * Holds only the delayed tip show and the finish task, so removeCallbacksAndMessages(null) on
     * it never drops a text update.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    private val contentQueue = LinkedBlockingQueue<CharSequence>()

    init {
        // Started here so that text queued before the view is attached is still consumed;
        // onAttachedToWindow starts another job only after this one has ended.
        startConsumer()
    }

    private fun startConsumer() {
        consumerJob = ioScope.launch {
            while (true) {
                // runInterruptible lets cancelling consumerJob break the blocking take(), so a
                // detach ends the loop even when the queue is empty.
                val content = runInterruptible { contentQueue.take() }
                // The exact string "finish" is never shown; it stops the tip instead.
                if (content == "finish") {
                    uiHandler.post {
                        if (parent is ScrollView) {
                            scrollToBottom(parent as ScrollView)
                        }
                        finish()
                    }
                } else {
                    // Separate handler so the clear on uiHandler below does not drop this update
                    Handler(Looper.getMainLooper()).post {
                        binding.content.text = content
                        if (parent is ScrollView) {
                            scrollToBottom(parent as ScrollView)
                        }
                        binding.tip.visibility = View.INVISIBLE
                        endAnimation()
                    }
                    // Drops the pending tip show from the previous update, so the tip stays hidden
                    // while updates keep arriving less than 300 ms apart.
                    uiHandler.removeCallbacksAndMessages(null)
                    uiHandler.postDelayed({
                        binding.tip.visibility = View.VISIBLE
                        startAnimation()
                        onPositionChange()
                    }, 300L)
                    // Paces the loop to about one item per 50 ms, so ten queued strings take about
                    // half a second to show.
                    delay(50L)
                }
            }
        }
    }

    /**
     * Builds the pulse on the first call and restarts the cached set on later calls. A grow part,
     * reversing between scale 1 and 1.12, plays before a shrink part; each child lasts 700 ms per
     * pass and repeats 1000 times.
     */
    fun startAnimation() {
        if (defaultAnim != null) {
            defaultAnim?.start()
            return
        }
        defaultAnim = AnimatorSet()
        defaultAnim?.let {
            val animatorX1 = ObjectAnimator.ofFloat(binding.tip, "scaleX", 1f, 1.12f)
            val animatorY1 = ObjectAnimator.ofFloat(binding.tip, "scaleY", 1f, 1.12f)
            animatorX1.repeatCount = 1000
            animatorY1.repeatCount = 1000
            animatorX1.repeatMode = ValueAnimator.REVERSE
            animatorY1.repeatMode = ValueAnimator.REVERSE
            val scaleUp = AnimatorSet().apply {
                playTogether(animatorX1, animatorY1)
                duration = 700
            }

            val animatorX2 = ObjectAnimator.ofFloat(binding.tip, "scaleX", 1.12f, 1f)
            val animatorY2 = ObjectAnimator.ofFloat(binding.tip, "scaleY", 1.12f, 1f)
            animatorX2.repeatCount = 1000
            animatorY2.repeatCount = 1000
            val scaleDown = AnimatorSet().apply {
                playTogether(animatorX2, animatorY2)
                duration = 700
            }

            it.playSequentially(scaleUp, scaleDown)
            it.start()
        }
    }

    fun endAnimation() {
        defaultAnim?.cancel()
        binding.tip.clearAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (consumerJob?.isActive != true) {
            startConsumer()
        }
    }

    override fun onDetachedFromWindow() {
        consumerJob?.cancel()
        super.onDetachedFromWindow()
    }

    fun setContentText(content: CharSequence) {
        contentQueue.put(content)
    }

    fun getContentText(): CharSequence {
        return binding.content.text
    }

    fun setTextColor(color: Int) {
        binding.content.setTextColor(color)
    }

    /**
     * If the last line plus the tip is wider than this view's inner width, the last two characters
     * move to a new line and the tip is not placed, so "abcdef" becomes "abcd\nef". Otherwise the
     * tip's margins are set so that it sits just after the last character.
     */
    private fun onPositionChange() {
        Log.i("AppendTextView", "onPositionChange> ${binding.content.text}")
        val layoutContent = binding.content.layout
        val lineCount = layoutContent.lineCount - 1
        val lineWidth = layoutContent.getLineWidth(lineCount)
        val lineEnd = layoutContent.getLineEnd(lineCount)

        val tip = binding.tip
        val text = binding.content.text
        val isOverWidth = (lineWidth + tip.measuredWidth - (width - paddingRight - paddingLeft)) > 0
        if (isOverWidth && text.length > 2) {
            val prevText = text.subSequence(0, text.length - 2)
            val nextText = text.subSequence(text.length - 2, text.length)

            val showText = "$prevText\n$nextText"
            binding.content.text = showText
            if (parent is ScrollView) {
                scrollToBottom(parent as ScrollView)
            }
        } else {
            val lineHeight = layoutContent.height / layoutContent.lineCount
            val x = layoutContent.getSecondaryHorizontal(lineEnd)
            val layoutParams = tip.layoutParams as LayoutParams
            layoutParams.marginStart = x.toInt() + dp2Px(2, context)
            // Centres the tip on the last line: a layout height of 120, bottom padding of 10, line
            // height of 40 and tip height of 16 give 120 - 10 - 20 - 8 = 82.
            layoutParams.topMargin =
                layoutContent.height - binding.content.paddingBottom - lineHeight / 2 - tip.height / 2
            tip.layoutParams = layoutParams
        }
    }

    /**
     * 打字结束
     */
    fun finish() {
        // This hide uses its own Handler, so clearing uiHandler cannot cancel it; the tip stays
        // visible, unanimated, for one second.
        endAnimation()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.tip.visibility = View.INVISIBLE
        }, 1000)
    }

    /**
     * 恢复初始
     */
    fun refresh() {
        setContentText("")
    }

    fun scrollToBottom(scrollView: ScrollView) {
    }

}
