/*
 * A footer view that inflates its own layout and, when tapped, opens the main app's activity with
 * an extra that asks for the keyboard tab. It also keeps a RefreshState: onStateChanged records
 * and logs each new state, and finishLoadMore moves Loading to LoadFinish. Every branch of the
 * state switch is empty, so no state changes how the view looks.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velroto.keyboard.databinding.LayoutImMoreFooterBinding
import com.velroto.utils.setOnSingleClickListener
import com.scwang.smart.refresh.layout.constant.RefreshState

class KeyboardMoreFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = LayoutImMoreFooterBinding.inflate(LayoutInflater.from(context), this, true)
    var onLoadMore: (() -> Unit)? = null
    var currentStatus: RefreshState = RefreshState.ReleaseToLoad
    init {
        // Starts the view in ReleaseToLoad through the same path later changes take, so the first
        // state is logged too.
        onStateChanged(RefreshState.ReleaseToLoad)
        this.setOnSingleClickListener{
            goKeyboardStyle(context)
        }
    }
    fun finishLoadMore() {
        // Only Loading is moved to LoadFinish; a call in any other state does nothing.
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
            }
            RefreshState.Loading -> {
            }
            RefreshState.LoadFinish -> {
            }
            else -> {}
        }
    }

    /**
     * 跳转到键盘配置页面（从《更多》进入）
     */
    fun goKeyboardStyle(context: Context) {
        val intent = Intent().apply {
            component = ComponentName("com.velroto.app", "com.velroto.app.MainActivity")
            // NEW_TASK lets startActivity work from a Context that is not an Activity, and
            // CLEAR_TOP brings an existing MainActivity to the front, closing the activities above
            // it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("default_tab", "keyboard")
        }
        // If no activity matches the component, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        context.startActivity(intent)
    }
}
