/*
 * Keeps one digit per box in a row of code inputs and moves focus along the row: a digit moves to
 * the next box and opens the keyboard there through the activity, while an empty box steps back to
 * the previous one.
 */
package com.velroto.app.user

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MinorModeActivityDigitInputWatcher(
    private val nextInput: EditText?, private val activity: MinorModeActivity, private val prevInput: EditText?
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) return
        val text = editable.toString()
        val cleanText = text.filter { it.isDigit() } // 只允许数字输入
        if (cleanText != text) {
            // Changing the editable here calls afterTextChanged again with the cleaned text, so
            // the checks below also run on that nested pass.
            editable.replace(0, text.length, cleanText) // 更新输入框内容
        }
        if (cleanText.length > 1) {
            editable.clear()
            editable.append(cleanText.first().toString()) // 只保留第一个数字
        }

        // The last box has no nextInput, so a digit typed there keeps the focus.
        if (cleanText.isNotEmpty() && nextInput != null) {
            nextInput.requestFocus()
            activity.showKeyboard(nextInput)
        } else if (cleanText.isEmpty()) {
            prevInput?.requestFocus()  // 退格时返回前一个输入框
        }
    }
}
