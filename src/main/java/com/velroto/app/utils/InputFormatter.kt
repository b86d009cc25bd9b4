/*
 * Formats phone numbers into 3-4-4 groups and verification codes into 3-3 groups for display, and
 * strips the spacing back to plain digits for storage. Each formatter first drops every non-digit,
 * so text that is already formatted is regrouped from scratch. The two TextWatcher factories
 * rewrite the EditText as the user types. An isFormatting flag makes them ignore the change events
 * caused by their own setText calls, and afterTextChanged passes the plain digits to an optional
 * callback. The watchers are only returned; the caller must attach them with
 * addTextChangedListener.
 */
package com.velroto.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 输入格式化工具类
 * 
 * 功能说明：
 * 1. 手机号格式化：3-4-4格式显示（例如：138 1234 5678）
 * 2. 验证码格式化：3-3格式显示（例如：622 161）
 * 3. 数字提取：从格式化文本中提取纯数字
 * 
 * 使用原则：
 * - 显示时：添加空格分隔（提升可读性）
 * - 存储时：使用提取后的纯数字（便于服务器处理）
 */
object InputFormatter {
    
    /**
     * 手机号格式化为 3-4-4 格式
     * 
     * 示例：
     * - "13812345678" → "138 1234 5678"
     * - "138123" → "138 123"
     * - "138" → "138"
     * 
     * @param phone 原始手机号（纯数字）
     * @return 格式化后的手机号（带空格）
     */
    fun formatPhoneNumber(phone: String): String {
        // Length is not capped here: 12 digits such as "138123456789" become "138 1234 56789". The
        // phone watcher trims input to 11 digits before calling this.
        val digits = phone.filter { it.isDigit() }
        
        return when {
            // Empty input, or input with no digits, returns "".
            digits.length <= 3 -> digits
            // For example, 7 digits "1381234" become "138 1234", and 4 digits "1381" become "138
            // 1".
            digits.length <= 7 -> {
                // 3-4 格式
                "${digits.substring(0, 3)} ${digits.substring(3)}"
            }
            else -> {
                // 3-4-4 格式
                "${digits.substring(0, 3)} ${digits.substring(3, 7)} ${digits.substring(7)}"
            }
        }
    }
    
    /**
     * 验证码格式化为 3-3 格式
     * 
     * 示例：
     * - "622161" → "622 161"
     * - "622" → "622"
     * 
     * @param code 原始验证码（纯数字）
     * @return 格式化后的验证码（带空格）
     */
    fun formatVerificationCode(code: String): String {
        val digits = code.filter { it.isDigit() }
        
        // This also has no cap: "6221612" becomes "622 1612". The code watcher trims input to 6
        // digits first.
        return if (digits.length <= 3) {
            digits
        } else {
            "${digits.substring(0, 3)} ${digits.substring(3)}"
        }
    }
    
    /**
     * 从格式化后的手机号中提取纯数字
     * 
     * 示例：
     * - "138 1234 5678" → "13812345678"
     * - "138" → "138"
     * 
     * @param formattedPhone 格式化后的手机号
     * @return 纯数字手机号
     */
    fun getPhoneDigits(formattedPhone: String): String {
        // Every non-digit is dropped, not just spaces, so "+86 138" gives "86138".
        return formattedPhone.filter { it.isDigit() }
    }
    
    /**
     * 从格式化后的验证码中提取纯数字
     * 
     * 示例：
     * - "622 161" → "622161"
     * - "622" → "622"
     * 
     * @param formattedCode 格式化后的验证码
     * @return 纯数字验证码
     */
    fun getCodeDigits(formattedCode: String): String {
        return formattedCode.filter { it.isDigit() }
    }
    
    /**
     * 为 EditText 添加手机号格式化 TextWatcher
     * 
     * 使用示例：
     * ```kotlin
     * etPhone.addTextChangedListener(
     *     InputFormatter.addPhoneNumberFormatter(etPhone) { digits ->
     *         // digits 是提取后的纯数字，便于后续处理
     *         val isValid = InputValidator.isValidChinesePhoneNumber(digits)
     *     }
     * )
     * ```
     * 
     * @param editText 要添加格式化的 EditText
     * @param onTextChanged 文本变化回调，参数是提取后的纯数字
     * @return TextWatcher 实例
     */
    fun addPhoneNumberFormatter(
        editText: EditText,
        onTextChanged: ((String) -> Unit)? = null
    ): TextWatcher {
        return object : TextWatcher {
            /**
             * The flag is true only while this watcher calls setText, so the nested onTextChanged
             * that setText triggers returns at once instead of re-entering the formatting logic.
             */
            private var isFormatting = false
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isFormatting) return
                
                val original = s.toString()
                val digits = original.filter { it.isDigit() }
                
                // 手机号必须以 1 开头并且只能是数字
                if (digits.isNotEmpty() && !digits.startsWith("1")) {
                    // A first digit other than 1 clears the whole field. For example, typing "2"
                    // leaves the field empty and the callback receives "".
                    isFormatting = true
                    editText.setText("")
                    editText.setSelection(0)
                    isFormatting = false
                    return
                }
                
                // 限制长度为 11 位
                val limitedDigits = digits.take(11)
                val formatted = formatPhoneNumber(limitedDigits)
                
                // The field is rewritten only when the formatted text differs. The cursor is
                // always moved to the end, so a change made mid-text puts the cursor at the end.
                if (original != formatted) {
                    isFormatting = true
                    editText.setText(formatted)
                    editText.setSelection(formatted.length)
                    isFormatting = false
                }
            }
            
            override fun afterTextChanged(s: Editable?) {
                // afterTextChanged is not guarded by isFormatting, so it also runs for the
                // watcher's own setText. The callback can therefore fire more than once per
                // keystroke, always with the field's current digits.
                val digits = getPhoneDigits(editText.text.toString())
                onTextChanged?.invoke(digits)
            }
        }
    }
    
    /**
     * 为 EditText 添加验证码格式化 TextWatcher
     * 
     * 使用示例：
     * ```kotlin
     * etCode.addTextChangedListener(
     *     InputFormatter.addVerificationCodeFormatter(etCode) { digits ->
     *         // digits 是提取后的纯数字，便于后续处理
     *         val isValid = digits.length == 6
     *     }
     * )
     * ```
     * 
     * @param editText 要添加格式化的 EditText
     * @param onTextChanged 文本变化回调，参数是提取后的纯数字
     * @return TextWatcher 实例
     */
    fun addVerificationCodeFormatter(
        editText: EditText,
        onTextChanged: ((String) -> Unit)? = null
    ): TextWatcher {
        return object : TextWatcher {
            private var isFormatting = false
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the phone watcher, there is no leading-digit rule. Pasting "622-161-9"
                // keeps the digits "6221619", trims them to "622161" and shows "622 161".
                if (isFormatting) return
                
                val original = s.toString()
                val digits = original.filter { it.isDigit() }
                
                // 限制长度为 6 位
                val limitedDigits = digits.take(6)
                val formatted = formatVerificationCode(limitedDigits)
                
                if (original != formatted) {
                    isFormatting = true
                    editText.setText(formatted)
                    editText.setSelection(formatted.length)
                    isFormatting = false
                }
            }
            
            override fun afterTextChanged(s: Editable?) {
                // As with the phone watcher, this also runs for the watcher's own rewrites, so the
                // callback may get the same digits more than once.
                val digits = getCodeDigits(editText.text.toString())
                onTextChanged?.invoke(digits)
            }
        }
    }
}
