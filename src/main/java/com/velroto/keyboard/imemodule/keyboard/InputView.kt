package com.velroto.keyboard.imemodule.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velroto.keyboard.databinding.LayoutKeyboardContainerBinding
import com.velroto.keyboard.imemodule.manager.InputModeSwitcherManager
import com.velroto.keyboard.imemodule.service.DecodingInfo
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.view.ComposingView
import com.velroto.keyboard.startVibrator
import com.velroto.msg.sendAiTargetSelectedMsg
import com.velroto.repo.SPHolder

/**
 * 键盘面板：顶部功能栏、预输入行与键盘容器（InputViewParent）
 * 接收按键：字母/数字/符号上屏，删除、空格、回车，九宫格多击选字母，切换布局
 * 预输入（ImService.isPreparing）时，文字写入预输入框 inputPrepare 而不是编辑框
 */
@SuppressLint("ViewConstructor")
class InputView(context: Context, val service: ImService, parent: FrameLayout) : FrameLayout(context) {

    val binding: LayoutKeyboardContainerBinding =
        LayoutKeyboardContainerBinding.inflate(LayoutInflater.from(context), this, true)

    // 键盘容器的父视图
    val mSkbRoot: View get() = binding.skbInputKeyboardView

    private var mComposingView: ComposingView? = null

    // 预输入行中选中的代写风格
    var selectedPrepareStyle = 0

    // 九宫格多击：上一次按下的键、时间与字母序号
    private var lastT9Key: SoftKey? = null
    private var lastT9Time = 0L
    private var t9Index = 0

    init {
        parent.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        KeyboardManager.getInstance().setData(binding.skbInputKeyboardView, this)
        binding.closePrepare.setOnClickListener { initPage() }
        // 预输入行的发送：用 inputPrepare 的文字开始润色（ImMainPage 的 onAiTargetSelected）
        binding.prepareSend.setOnClickListener { sendAiTargetSelectedMsg() }
    }

    fun setMComposingView(composingView: ComposingView) {
        mComposingView = composingView
        composingView.setComposingText(DecodingInfo.composing)
    }

    /**
     * 回到键盘初始页：收起预输入行，显示当前输入模式的键盘
     */
    fun initPage() {
        ImService.isPreparing = false
        binding.previewLayout.visibility = View.GONE
        binding.inputPrepare.text?.clear()
        resetToIdleState()
        KeyboardManager.getInstance().switchKeyboard(InputModeSwitcherManager.skbLayout)
    }

    /**
     * 结束正在输入的文字，回到空闲状态
     */
    fun resetToIdleState() {
        finishComposing()
        lastT9Key = null
    }

    fun scrollPrepareStyleToSelected() {
        val count = binding.rvPrepareStyle.adapter?.itemCount ?: 0
        if (selectedPrepareStyle in 0 until count) {
            binding.rvPrepareStyle.scrollToPosition(selectedPrepareStyle)
        }
    }

    /**
     * 按键处理（HandwritingKeyboard 松手时调用）
     */
    fun responseKeyEvent(key: SoftKey) {
        context.startVibrator()
        // 按键音（设置中开启声音时）
        if (SPHolder.isSoundEnable) context.getSystemService(AudioManager::class.java).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1f)
        val letters = key.letters
        if (letters != null) {
            inputMultiTap(key, letters)
            return
        }
        finishComposing()
        when (key.code) {
            SoftKey.KEYCODE_DELETE -> deleteChar()
            SoftKey.KEYCODE_ENTER -> if (!ImService.isPreparing) {
                if (ImService.guideStatus == 1) {
                    // 引导中：发送输入框里的文字给引导界面
                    service.sendGuideText(service.currentText)
                    service.clearText()
                } else {
                    service.sendDoneKeyEvent()
                }
            }
            SoftKey.KEYCODE_SWITCH -> KeyboardManager.getInstance().switchKeyboard(key.toLayout)
            SoftKey.KEYCODE_BACK_LAYOUT ->
                KeyboardManager.getInstance().switchKeyboard(InputModeSwitcherManager.skbLayout)
            else -> key.text?.let { commit(it) }
        }
    }

    // 同一键在 MULTI_TAP_TIMEOUT 内连按时依次换成下一个字母，否则先上屏再开始新的字母
    private fun inputMultiTap(key: SoftKey, letters: String) {
        val now = SystemClock.uptimeMillis()
        if (key === lastT9Key && now - lastT9Time < MULTI_TAP_TIMEOUT && DecodingInfo.composing.isNotEmpty()) {
            t9Index = (t9Index + 1) % letters.length
        } else {
            finishComposing()
            t9Index = 0
        }
        lastT9Key = key
        lastT9Time = now
        DecodingInfo.composing.setLength(0)
        DecodingInfo.composing.append(letters[t9Index])
        if (!ImService.isPreparing) {
            service.currentInputConnection?.setComposingText(DecodingInfo.composing, 1)
        }
        mComposingView?.setComposingText(DecodingInfo.composing)
    }

    private fun finishComposing() {
        if (DecodingInfo.composing.isEmpty()) return
        if (ImService.isPreparing) {
            insertPrepare(DecodingInfo.composing.toString())
        } else {
            service.currentInputConnection?.finishComposingText()
        }
        DecodingInfo.reset()
        mComposingView?.setComposingText(DecodingInfo.composing)
    }

    private fun commit(text: String) {
        if (ImService.isPreparing) {
            insertPrepare(text)
        } else {
            service.commitText(text)
        }
    }

    private fun insertPrepare(text: String) {
        val editable = binding.inputPrepare.text ?: return
        val start = binding.inputPrepare.selectionStart.coerceAtLeast(0)
        val end = binding.inputPrepare.selectionEnd.coerceAtLeast(0)
        editable.replace(minOf(start, end), maxOf(start, end), text)
    }

    private fun deleteChar() {
        if (ImService.isPreparing) {
            val editable = binding.inputPrepare.text ?: return
            val start = binding.inputPrepare.selectionStart
            val end = binding.inputPrepare.selectionEnd
            if (start != end) {
                editable.delete(minOf(start, end), maxOf(start, end))
            } else if (start > 0) {
                editable.delete(start - 1, start)
            }
            return
        }
        val ic = service.currentInputConnection ?: return
        if (!ic.getSelectedText(0).isNullOrEmpty()) {
            ic.commitText("", 1)
        } else {
            ic.deleteSurroundingText(1, 0)
        }
    }

    companion object {
        const val MULTI_TAP_TIMEOUT = 800L
    }
}
