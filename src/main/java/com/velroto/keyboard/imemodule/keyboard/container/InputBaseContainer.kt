package com.velroto.keyboard.imemodule.keyboard.container

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.velroto.keyboard.imemodule.keyboard.HandwritingKeyboard
import com.velroto.keyboard.imemodule.keyboard.InputView

/**
 * 键盘容器的基类：持有主键盘视图 mMajorView，显示前按当前布局刷新
 */
open class InputBaseContainer(context: Context, val inputView: InputView) : ConstraintLayout(context) {

    protected var mMajorView: HandwritingKeyboard? = null

    /**
     * 加载并显示本容器的键盘布局
     */
    open fun updateSkbLayout() {
    }

    fun updateStates() {
        updateSkbLayout()
    }
}
