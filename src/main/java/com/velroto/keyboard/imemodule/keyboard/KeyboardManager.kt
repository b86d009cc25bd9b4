package com.velroto.keyboard.imemodule.keyboard

import com.velroto.keyboard.imemodule.keyboard.container.InputBaseContainer
import com.velroto.keyboard.imemodule.keyboard.container.InputViewParent
import com.velroto.keyboard.imemodule.keyboard.container.NumberZhContainer
import com.velroto.keyboard.imemodule.keyboard.container.QwertyContainer
import com.velroto.keyboard.imemodule.keyboard.container.SymbolContainer
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil

/**
 * 键盘容器的管理：按布局值创建并缓存容器，切换时交给 InputViewParent 显示
 */
class KeyboardManager private constructor() {

    private var inputParent: InputViewParent? = null
    private var inputView: InputView? = null
    private val containers = HashMap<Int, InputBaseContainer>()

    // 当前显示的键盘布局
    var currentSkbLayout: Int = 0
        private set

    fun setData(inputParent: InputViewParent, inputView: InputView) {
        this.inputParent = inputParent
        this.inputView = inputView
        clearKeyboard()
    }

    fun switchKeyboard(skbLayout: Int) {
        val parent = inputParent ?: return
        val view = inputView ?: return
        val container = containers.getOrPut(skbLayout) {
            when (skbLayout) {
                KeyboardLoaderUtil.SKB_NUMBER -> NumberZhContainer(parent.context, view, skbLayout)
                KeyboardLoaderUtil.SKB_SYMBOL -> SymbolContainer(parent.context, view)
                else -> QwertyContainer(parent.context, view, skbLayout)
            }
        }
        currentSkbLayout = skbLayout
        parent.showView(container)
    }

    fun clearKeyboard() {
        containers.values.forEach { inputParent?.removeView(it) }
        containers.clear()
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance: KeyboardManager by lazy { KeyboardManager() }

        @JvmStatic
        fun getInstance(): KeyboardManager = instance
    }
}
