/*
 * A tap-to-load footer. A tap in ReleaseToLoad or LoadFinish switches to Loading and calls
 * onLoadMore. The caller then calls finishLoadMore, which moves to LoadFinish so the next tap is
 * taken. Taps in Loading are ignored, so one request runs at a time. onStateChanged sets the label
 * text and whether the progress spinner shows for each state.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutKeyboardFooterBinding
import com.velroto.utils.setOnSingleClickListener
import com.scwang.smart.refresh.layout.constant.RefreshState

class KeyboardStaticFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Declared before init, so binding is ready when init calls onStateChanged; if it came after
     * init, that call would meet a null binding.
     */
    private val binding = LayoutKeyboardFooterBinding.inflate(LayoutInflater.from(context), this, true)
    var onLoadMore: (() -> Unit)? = null
    var currentStatus: RefreshState = RefreshState.ReleaseToLoad
    var canLoading: Boolean = true
    /**
     * Only read when entering an idle state, so a new value shows from the next ReleaseToLoad or
     * LoadFinish.
     */
    var loadText: String = "更多开场"
    init {
        onStateChanged(RefreshState.ReleaseToLoad)
        this.setOnSingleClickListener{
            // Loading is left out, so taps while a load runs do nothing.
            if (currentStatus == RefreshState.ReleaseToLoad
                ||currentStatus == RefreshState.LoadFinish) {
                onStateChanged(RefreshState.Loading)
                onLoadMore?.invoke()
            }

        }
    }
    fun finishLoadMore() {
        if (currentStatus == RefreshState.Loading) {
            onStateChanged(RefreshState.LoadFinish)
        }
    }

    fun onStateChanged(newState: RefreshState){
        currentStatus = newState
        Log.i("Keyboard", "KeyboardDefaultFooter : newState:${newState}")
        when (newState) {
            RefreshState.PullUpToLoad,
            RefreshState.ReleaseToLoad -> {
                // PullUpToLoad and ReleaseToLoad get the same idle look: loadText with no spinner.
                binding.loadingTip.text = loadText
                binding.loadingTip.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.loadingProgress.visibility = View.GONE
            }
            RefreshState.Loading -> {
                // Shows fixed loading text with the spinner while onLoadMore runs.
                binding.loadingTip.text = "加载中..."
                binding.loadingTip.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.loadingProgress.visibility = View.VISIBLE
            }
            RefreshState.LoadFinish -> {
                binding.loadingTip.text = loadText
                binding.loadingTip.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.loadingProgress.visibility = View.GONE
            }
            else -> {}
        }
    }
}
