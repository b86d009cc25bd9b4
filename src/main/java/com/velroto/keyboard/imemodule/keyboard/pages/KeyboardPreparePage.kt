/*
 * Holds a text buffer in textCurrent and shows it in an EditText, so the keyboard can build text
 * inside its own view before it goes anywhere else. Committed text and backspaces are applied to
 * the buffer at the EditText's cursor. The whole text is then set again and the cursor put back,
 * because setText moves it. onCreate must bind the views first; before that, view calls are
 * skipped by safe calls and cursor reads fall back to 0. The back and AI buttons only switch
 * KeyboardAiPage.isAiPage.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.utils.setOnSingleClickListener

class KeyboardPreparePage {
    private var btnBack: View? = null
    private var btnGetAI: View? = null
    private var inputPrepare: EditText? = null

    private var textCurrent = StringBuilder()

    private var selectionNow = 0

    private var inputView: InputView? = null


    fun onCreate(inputView: InputView, rootView: View){
        this.inputView = inputView
        inputPrepare = rootView.findViewById(R.id.input_prepare)
        btnBack = rootView.findViewById(R.id.btn_prepare_back)
        btnGetAI = rootView.findViewById(R.id.btn_ai_get)
        btnBack?.setOnSingleClickListener {
            KeyboardAiPage.isAiPage = false
        }
        btnGetAI?.setOnSingleClickListener {
            KeyboardAiPage.isAiPage = true
        }
        inputPrepare?.setOnFocusChangeListener { v, hasFocus ->
            Log.i("Keyboard","hasFocus>>>>>> $hasFocus  $v")
            // On any focus change, gaining or losing, this ends the composing text on the
            // service's current input connection.
            inputView.service.currentInputConnection.finishComposingText()
        }
    }
    fun onTextCommit(text: String) {
        val cursorPosition: Int = inputPrepare?.selectionStart ?: 0
        // Example: buffer "abc", cursor 1, commit "xy" gives "axybc" with the cursor at 1 + 2 = 3.
        selectionNow = cursorPosition + text.length
        if (cursorPosition < textCurrent.length) {
            // 光标不在最后，插入到光标位置
            textCurrent.insert(cursorPosition, text)
            inputPrepare?.setText(textCurrent.toString()) // 更新UI上的文本
        } else {
            // 光标在最后，直接在末尾添加
            textCurrent.append(text)
            inputPrepare?.setText(textCurrent.toString()) // 更新UI上的文本
        }
        // Sets the cursor after the text, since setText just put it back at the start.
        inputPrepare?.setSelection(selectionNow)
    }

    fun clearPrepareInput(){
        textCurrent.clear()
        selectionNow = 0
        inputPrepare?.setText(textCurrent.toString()) // 更新UI上的文本
    }

    fun onKeyEvent(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                //backspace
                onDelete()
            }
        }
    }

    fun onSelectionChange(oldStart: Int, newStart: Int) {
        // Skips the update unless oldStart matches the EditText's present cursor, so a stale
        // selection report does not move it.
        if (oldStart != (inputPrepare?.selectionStart ?: 0)) return
        // Limits the cursor to 0..length so setSelection stays inside the buffer.
        if (newStart < 0 || newStart > textCurrent.length) return
        selectionNow = newStart
        inputPrepare?.setSelection(newStart)
    }

    fun onDelete() {
        val cursorPosition: Int = inputPrepare?.selectionStart ?: 0
        // 如果光标在字符串开头或文本为空，不进行删除操作
        if (cursorPosition <= 0 || textCurrent.isEmpty()) {
            return
        }
        // Removes one UTF-16 unit before the cursor: "abc" with the cursor at 2 becomes "ac", and
        // the cursor moves to 1.
        textCurrent.delete(cursorPosition - 1, cursorPosition)
        inputPrepare?.setText(textCurrent.toString())
        selectionNow = cursorPosition - 1;
        inputPrepare?.setSelection(cursorPosition - 1)
    }

    fun onDestroy(){

    }
    fun clearInput() {
        // Unlike clearPrepareInput, this also sets the cursor back to 0.
        selectionNow = 0
        textCurrent.clear()
        inputPrepare?.setText(textCurrent.toString())
        inputPrepare?.setSelection(selectionNow)
    }
    fun getCurrentInput(): String{
        // Reads the EditText, not textCurrent, and returns "" before onCreate.
        return inputPrepare?.text?.toString() ?: ""
    }

    fun showInput(){
        inputPrepare?.requestFocus()
        val text = inputPrepare?.text?.toString()
        if (!text.isNullOrEmpty()){
            // Puts the cursor at the end of any text already there.
            inputPrepare?.setSelection(inputPrepare?.text?.toString()!!.length)

        }
    }

}
